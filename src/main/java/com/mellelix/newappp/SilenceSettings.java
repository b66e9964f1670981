/*
 * Plain holder for one SILENCE_SETTINGS row. It has a nullable id that stays null until
 * SilenceSettingsDao inserts the row and writes the row id back, plus two text fields the DAO
 * stores as they are, with null kept as NULL.
 */
package com.mellelix.newappp;

/**
 * Entity row for the silence mode chosen for one profile (Home is "Meeting" or "Sleeping").
 */
public class SilenceSettings {

    private Long id;
    private String home;
    private String sleepingStatus;

    public SilenceSettings() {
    }

    public SilenceSettings(Long id, String home, String sleepingStatus) {
        this.id = id;
        this.home = home;
        this.sleepingStatus = sleepingStatus;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHome() {
        return this.home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getSleepingStatus() {
        return this.sleepingStatus;
    }

    public void setSleepingStatus(String sleepingStatus) {
        this.sleepingStatus = sleepingStatus;
    }

}
