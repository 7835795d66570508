package com.huawei.misara.nbi.text.task;

public class Task {
}
