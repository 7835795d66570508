/*
 * Spring repository mapper that reads the export settings as ExportSettingModel records and writes
 * a list of them back through one update call.
 */
package com.misara.srv.northbound.dao.mapper;

import com.misara.srv.northbound.model.ExportSettingModel;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface NorthBoundCsvMapper {

    List<ExportSettingModel> getExportSetting();

    void updateExportSetting(List<ExportSettingModel> exportSettingModelList);
}
