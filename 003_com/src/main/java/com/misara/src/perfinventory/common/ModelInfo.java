package com.misara.src.perfinventory.common;

public class ModelInfo {
}
