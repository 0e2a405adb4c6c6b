package com.onecity.onecity.greendao;

/**
 * Entity mapped to table "ONE_CITY": one card the user follows (type 0 trace card, 1/2 anti-loss
 * mother/son card, 3 rail card) with the fence set on it.
 */
public class OneCity {

    private Long id;
    private String mac_address;
    private String name;
    private Integer level;
    private Integer type;
    private Integer state;
    private String fence;

    public OneCity() {
    }

    public OneCity(Long id, String mac_address, String name, Integer level, Integer type, Integer state, String fence) {
        this.id = id;
        this.mac_address = mac_address;
        this.name = name;
        this.level = level;
        this.type = type;
        this.state = state;
        this.fence = fence;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMac_address() {
        return mac_address;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getFence() {
        return fence;
    }

    public void setFence(String fence) {
        this.fence = fence;
    }
}
