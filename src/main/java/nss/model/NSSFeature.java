/*
 * Describes a feature a joiner can run, screen mirroring or camera, with its numeric states, and
 * maps between feature names, enum values and the integer codes put into job dictionaries. An
 * instance carries its feature ID and the default server captured when it is built. The lifecycle
 * hooks are empty here, so a subclass may override them.
 */
package nss.model;

public class NSSFeature
{
    public enum FeatureID
    {
        kNSSServer_Feature_None(0),
        kNSSServer_Feature_ScreenMirror(1),
        kNSSServer_Feature_Cam(2);

        private final int value;

        private FeatureID(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }

    ;

    public enum FeatureState
    {
        kNSSServer_FeatureState_Init(0),
        kNSSServer_FeatureState_Preparing(1),
        kNSSServer_FeatureState_Running(2),
        kNSSServer_FeatureState_Suspend(3),
        kNSSServer_FeatureState_Stopping(4),
        kNSSServer_FeatureState_None(5);

        private final int value;

        private FeatureState(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }

    ;

    public FeatureID m_FeatureID = FeatureID.kNSSServer_Feature_None;
    public NSSServer m_NSSServer;

    /**
     * None falls through to 0; for all three constants the result equals getValue, e.g. Cam gives
     * 2.
     */
    public static int TranslateFeatureID(FeatureID id)
    {
        int nFeatureType = 0;
        switch (id)
        {
            case kNSSServer_Feature_ScreenMirror:
            {
                nFeatureType = 1;
            }
            break;
            case kNSSServer_Feature_Cam:
            {
                nFeatureType = 2;
            }
            break;
        }
        return nFeatureType;
    }

    /**
     * Unknown names yield None; a null name throws NullPointerException because equals is called
     * on it.
     */
    public static FeatureID TranslateFeatureName(String FeatureName)
    {
        FeatureID EnumFeatureID = FeatureID.kNSSServer_Feature_None;
        if (FeatureName.equals("PM_Feature_Desktop"))
        {
            EnumFeatureID = FeatureID.kNSSServer_Feature_ScreenMirror;
        }
        else if (FeatureName.equals("PM_Feature_Cam"))
        {
            EnumFeatureID = FeatureID.kNSSServer_Feature_Cam;
        }

        return EnumFeatureID;

    }

    public NSSFeature(FeatureID id)
    {
        m_FeatureID = id;
        // Captures whichever server is the default at construction time.
        m_NSSServer = NSSServer.GetDefaultNSSServer();
    }

    /**
     * The hooks below do nothing in this class.
     */
    public void OnFeatureStart()
    {
    }

    public void OnFeatureDidStart()
    {
    }

    public void OnFeatureRestart()
    {
    }

    public void OnFeatureDidRestart()
    {
    }

    public void OnFeatureStop()
    {
    }

    public void OnFeatureDidStop()
    {
    }

}
