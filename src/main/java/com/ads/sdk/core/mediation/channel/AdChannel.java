/*
 * Maps ad network identifiers to their platform manager singletons. Each constant except Null
 * carries a lowercase name equal to its constant name. ParseType matches against that name, and
 * AdScheduler compares it when it decides which channel starts late. Manager() resolves the
 * singleton for the network.
 */
package com.ads.sdk.core.mediation.channel;

import com.ads.sdk.core.mediation.channel.admob.AdmobManager;
import com.ads.sdk.core.mediation.channel.facebook.FacebookManager;
import com.ads.sdk.core.mediation.channel.mintegral.MintegralManager;
import com.ads.sdk.core.mediation.channel.sprinkle.SprinkleManager;
import com.ads.sdk.core.mediation.channel.unity.UnityManager;
import com.ads.sdk.core.mediation.channel.vungle.VungleManager;

import java.util.Locale;

public enum AdChannel {

    // MARK: none channel for safe
    Null(""),

    // MARK: Add new value here
    vungle("vungle"),
    unity("unity"),
    sprinkle("sprinkle"),
    facebook("facebook"),
    admob("admob"),
    adcolony("adcolony"),
    mintegral("mintegral"),
    mopub("mopub");

    public void OnlineChannelTypeSuccess() {

    }

    public void OnlineChannelTypeTest(){
        System.out.println("Bonjour tout le monde");
        for(int i = 0;i<20;i++){
            System.out.print("aaaa");

        }
        System.out.println();
    }

    public void OnlineChannelTypeInit()
    {
        int b=0;
        for(int i=0;i<20;i++){
            b+=i;
        }
        System.out.println(b);
    }

    public void OnlineChannelTypeShow(){
        int b=0;
        for(int i=0;i<20;i++){
            b+=i;
        }
    }

    /**
     * Set once by the constructor and returned by GetName. Because it matches the constant name,
     * ParseType(GetName()) gives back the same constant for every value except Null.
     */
    private String _name = "";

    private AdChannel(String name) {
        _name = name;
    }

    public PlatformManager Manager() {
        // adcolony, mopub and Null have no case and get DefaultManager, so a new constant needs a
        // case here to reach its own manager.
        switch (this) {

            // MARK: Add new mapping here
            case facebook:
                return FacebookManager.getInstance();
            case admob:
                return AdmobManager.getInstance();
            case vungle:
                return VungleManager.getInstance();
            case unity:
                return UnityManager.getInstance();
            case sprinkle:
                return SprinkleManager.getInstance();
            case mintegral:
                return MintegralManager.getInstance();

            default: {
                return DefaultManager.getInstance();
            }
        }
    }

    public String GetName() {
        return _name;
    }

    /**
     * Lowercases with Locale.ROOT before valueOf. A null or unknown value prints the
     * exception and returns Null instead of throwing. The constant Null itself can never match a
     * lowercased name.
     */
    public static AdChannel ParseType(String value) {
        AdChannel type = AdChannel.Null;
        try {
            type = AdChannel.valueOf(value.toLowerCase(Locale.ROOT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }
}
