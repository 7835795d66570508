package com.misara.srv.historydataquery.db.model;

public class ExportRequest {
}
