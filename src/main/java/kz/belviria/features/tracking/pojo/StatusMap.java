/*
 * Holds an Integer show value plus mapping, mappingkz and type strings; only show has a setter, so
 * the other three cannot be changed through this class's methods.
 */
package kz.belviria.features.tracking.pojo;

public class StatusMap {

    private Integer show;

    private String mapping;

    private String mappingkz;

    private String type;

    public Integer getShow() {
        return show;
    }

    public void setShow(Integer show) {
        this.show = show;
    }

    public String getMapping() {
        return mapping;
    }

    public String getMappingkz() {
        return mappingkz;
    }

    public String getType() {
        return type;
    }
}
