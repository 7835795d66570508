/*
 * MyBatis binds each method here to a mapped statement of the same name, which runs the SQL and
 * maps the result rows into template threshold entries. Lookups return lists, writes take a whole
 * entity, and the status query returns one Integer.
 */
package com.misara.srv.alarm.threshold.db;

import com.misara.srv.alarm.threshold.db.model.TemplateThresholdInfoEntity;
import com.misara.srv.alarm.threshold.db.model.ThresholdEntity;

import java.util.List;

/**
 * TemplateThresholdInfo表的mybatis的Mapper实现
 */
public interface TemplateThresholdInfoMapper {

    /**
     * Returns every threshold entry stored under the given template; as a MyBatis list result it
     * is empty, not null, when no row matches.
     */
    List<TemplateThresholdInfoEntity> selectTemplateByTemplateId(String templateId);

    /**
     * 通过模板id查询其被绑定对象的状态，0未生效，1生效
     *
     * @param templateId string，Primary key
     * @return Integer
     */
    Integer selectStatusByTemplateId(String templateId);
    /**
     * 查询所有的模板配置
     *
     * @return [TemplateThresholdInfoEntity对象]
     */
    List<TemplateThresholdInfoEntity> selectAllTemplateThresholdInfos();


    /**
     * The resource type id is passed as a String here, while SingleEntity keeps its resource type
     * id as an Integer, so callers may need to convert it.
     */
    List<TemplateThresholdInfoEntity> selectTemplateThresholdInfoByResTypeId(String resTypeId);

    /**
     * Takes the same String resource type id as the query above, but its result set comes from its
     * own mapped statement.
     */
    List<TemplateThresholdInfoEntity> selectInstanceTemplateThresholdByResTypeId(String resTypeId);

    /**
     * 查询当前生效的模板
     *
     * @return [TemplateThresholdInfoEntity对象]
     */
    List<TemplateThresholdInfoEntity> selectCurrentTemplateThreshold(TemplateThresholdInfoEntity pk);

    /**
     * 更新阀值模板配置
     *
     * @param cfgTemplateThresholdInfo --TemplateThresholdInfoEntity对象
     */
    void updateTemplateThresholdInfo(TemplateThresholdInfoEntity cfgTemplateThresholdInfo);

    /**
     * Writes the entity's fields as one new row; the template, indicator and resource type ids it
     * carries serve as the row's identifying columns.
     */
    void insertTemplateThresholdInfo(TemplateThresholdInfoEntity cfgTemplateThresholdInfo);

    /**
     * The rows to remove are chosen from the key fields set on the passed entity.
     */
    void deleteTemplateThresholdInfo(TemplateThresholdInfoEntity pk);
    
    /**
     * 查询缺省的阀值及指标ID，用于实例在页面形式上
     *
     */
    List<TemplateThresholdInfoEntity> selectDefaultThresholdInfo();
    
    /**
     * 查询缺省实例在使用的阀值阀值及指标ID，用于实例在页面与实例在治之间的关联
     *
     */
    List<TemplateThresholdInfoEntity> selectUsedDefaultThresholdInfo();
    
    /**
   	 * 查询所有的实例模板配置
   	 *
   	 * @return [TemplateThresholdInfoEntity对象]
   	 */
   	List<TemplateThresholdInfoEntity> selectInsTemplateThresholdInfos();

    /**
     * 根据资源类型查询缺省阈值
     *
     * @return [ThresholdEntity对象]
     */
    List<ThresholdEntity> selectDefaultThresholdByResType(String resType);


}
