/*
 * DAO over NorthBoundCsvMapper for reading export settings and writing back their task status. The
 * single-item update wraps its argument in a list and reuses the batch update, so both go through
 * one mapper call.
 */
package com.misara.srv.northbound.dao;

import com.huawei.cloudsop.analyzerleasedlineservice.dao.AbstractDao;
import com.misara.srv.northbound.dao.mapper.NorthBoundCsvMapper;
import com.misara.srv.northbound.model.ExportSettingModel;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 北向服务导出配置的dao，用于读取和更新导出配置
 */
@Component
public class NorthBoundCsvDao extends AbstractDao {
    /**
     * 获取配置信息
     *
     * @return List<ExportSettingModel>
     */
    public List<ExportSettingModel> getExportSetting() {
        // Each method fetches a fresh mapper from AbstractDao rather than holding one in a field.
        NorthBoundCsvMapper northBoundCsvMapper = super.getMapper(NorthBoundCsvMapper.class);
        return northBoundCsvMapper.getExportSetting();
    }

    /**
     * 更新任务状态
     *
     * @param exportSettingList List<ExportSettingModel>
     */
    public void updateExportSetting(List<ExportSettingModel> exportSettingList) {
        NorthBoundCsvMapper northBoundCsvMapper = super.getMapper(NorthBoundCsvMapper.class);
        northBoundCsvMapper.updateExportSetting(exportSettingList);
    }

    /**
     * 更新一条导出配置的任务状态
     *
     * @param exportSettingModel ExportSettingModel
     */
    public void updateExportSetting(ExportSettingModel exportSettingModel) {
        // Wrapping the single model in a one-element list lets the batch update's mapper statement
        // serve both overloads.
        List<ExportSettingModel> exportSettingList = new ArrayList<>();
        exportSettingList.add(exportSettingModel);
        this.updateExportSetting(exportSettingList);
    }

    /**
     * 获取配置信息
     *
     * @return List<ExportSettingModel>
     */
    public List<ExportSettingModel> getAgingConfig() {
        // This uses the same mapper query as getExportSetting, so it returns the same
        // export-setting rows.
        NorthBoundCsvMapper northBoundCsvMapper = super.getMapper(NorthBoundCsvMapper.class);
        return northBoundCsvMapper.getExportSetting();
    }
}
