package com.misara.srv.iemoneminute.model;

public class PerfInventoryResponse {
}
