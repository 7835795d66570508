package com.misara.srv.nbi.dispatcher.model;

public class IRServerIPPort {
}
