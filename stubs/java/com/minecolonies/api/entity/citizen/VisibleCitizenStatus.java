// Stand-in for the MineColonies API type of the same name (1.21 shape, called members only).
package com.minecolonies.api.entity.citizen;

public class VisibleCitizenStatus {
    public static final VisibleCitizenStatus EAT = new VisibleCitizenStatus("eat");
    public static final VisibleCitizenStatus HOUSE = new VisibleCitizenStatus("house");
    public static final VisibleCitizenStatus RAIDED = new VisibleCitizenStatus("raided");
    public static final VisibleCitizenStatus MOURNING = new VisibleCitizenStatus("mourning");
    public static final VisibleCitizenStatus BAD_WEATHER = new VisibleCitizenStatus("bad_weather");
    public static final VisibleCitizenStatus SLEEP = new VisibleCitizenStatus("sleep");
    public static final VisibleCitizenStatus SICK = new VisibleCitizenStatus("sick");
    public static final VisibleCitizenStatus WORKING = new VisibleCitizenStatus("working");

    /**
     * Holds only a translation key, unlike the MineColonies class, which also carries a status
     * icon.
     */
    private final String translationKey;

    private VisibleCitizenStatus(String name) {
        this.translationKey = "com.minecolonies.coremod.status." + name;
    }

    public String getTranslationKey() {
        return translationKey;
    }
}
