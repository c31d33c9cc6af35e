/*
 * Process-wide singleton holding two SiteAdContentCollections: boot ads and start flip pictures.
 * Startup code can store them with the setters, and later screens can read them with the getters.
 * Each getter returns null until its matching setter has run.
 */
package com.brisaza.HZDInHand.manager;

import sense.support.v1.DataProvider.Site.SiteAdContentCollections;

/**
 * 启动时加载的开机广告和引导图, 交给 StartBootPicGen / StartFlipPicGen 显示
 */
public class LaunchManger {
    private static LaunchManger instance;
    private SiteAdContentCollections bootAdContentCollections;
    private SiteAdContentCollections startFlipSiteAdContentPicCollections;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized LaunchManger getInstance() {
        if (instance == null) {
            instance = new LaunchManger();
        }
        return instance;
    }

    public SiteAdContentCollections getBootAdContentCollections() {
        return bootAdContentCollections;
    }

    public void setBootAdContentCollections(SiteAdContentCollections bootAdContentCollections) {
        this.bootAdContentCollections = bootAdContentCollections;
    }

    public SiteAdContentCollections getStartFlipSiteAdContentPicCollections() {
        return startFlipSiteAdContentPicCollections;
    }

    public void setStartFlipSiteAdContentPicCollections(SiteAdContentCollections startFlipSiteAdContentPicCollections) {
        this.startFlipSiteAdContentPicCollections = startFlipSiteAdContentPicCollections;
    }
}
