/*
 * Holds one CUSTOMIZE_ENTITY row as thirteen mutable fields that CustomizeEntityDao copies to and
 * from the table. The DAO builds a new instance with the all-arguments constructor when it reads a
 * row, or overwrites an existing one through the setters. It also writes the generated row id back
 * through setId after an insert. id is the only boxed field, so null can mean "no row yet"; type,
 * beginMs and endMs are primitives and read 0 when never set.
 */
package com.belrebex.core.db.generator;

/**
 * A banner or advert shown at location ("*" for all) from beginMs until endMs (0: no end).
 */
public class CustomizeEntity {

    /**
     * Null until the entity is inserted or loaded; CustomizeEntityDao.hasKey tests exactly this
     * null, and updateKeyAfterInsert fills it with the new row id.
     */
    private Long id;
    private int type;
    private String name;
    private String description;
    private String imgUrl;
    private String action;
    private String extra;
    private String appver;
    private String location;
    /**
     * Primitive, so an unset value is stored as 0 in the NOT NULL BEGIN_MS column rather than as
     * NULL; the same holds for endMs.
     */
    private long beginMs;
    private long endMs;
    private String tip;
    private String abstractStr;

    /**
     * Leaves id and every string null and type, beginMs and endMs at 0 until the setters run.
     */
    public CustomizeEntity() {
    }

    /**
     * Parameters follow the column order 0 to 12 of CustomizeEntityDao.Properties, which
     * readEntity relies on when it passes cursor values positionally; reordering them would
     * silently shift values between fields of the same type.
     */
    public CustomizeEntity(Long id, int type, String name, String description, String imgUrl, String action, String extra, String appver, String location, long beginMs, long endMs, String tip, String abstractStr) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.description = description;
        this.imgUrl = imgUrl;
        this.action = action;
        this.extra = extra;
        this.appver = appver;
        this.location = location;
        this.beginMs = beginMs;
        this.endMs = endMs;
        this.tip = tip;
        this.abstractStr = abstractStr;
    }

    public Long getId() {
        return id;
    }

    /**
     * Also called by the DAO with the SQLite row id right after an insert.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getBeginMs() {
        return beginMs;
    }

    public void setBeginMs(long beginMs) {
        this.beginMs = beginMs;
    }

    public long getEndMs() {
        return endMs;
    }

    public void setEndMs(long endMs) {
        this.endMs = endMs;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getAbstractStr() {
        return abstractStr;
    }

    public void setAbstractStr(String abstractStr) {
        this.abstractStr = abstractStr;
    }
}
