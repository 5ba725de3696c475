/*
 * Constant tables for the translator: int message, state and result codes, enums for player, core,
 * network, presenter and checkpoint states, and String names for commands, notifications,
 * configuration entries and their argument keys. The values carry meaning only through equality,
 * compared with == for numbers and equals() for strings. Several String constants share one value,
 * for example every "ChangeToNormal" name and the "FeatureName", "FeatureID" and "JoinerID" keys
 * of the feature commands, so a lookup by string cannot tell them apart. The separate error-code
 * sets number their failures differently, so a code is only meaningful next to the set that
 * produced it.
 */
package nss.translator.common;

public class NSSDefs {
    /**
     * Message identifiers run 0 to 4 with no gaps. A new one needs an unused value, because a
     * switch over these ints cannot hold two equal case labels.
     */
    public static final int MSG_SEND_CAMERA_PARAMS0 = 0;
    public static final int MSG_SEND_CAMERA_PARAMS1 = 1;
    public static final int MSG_SEND_RECT_SIZE = 2;
    public static final int MSG_SEND_ZOOM_AREA = 3;
    public static final int MSG_SEND_ROTATE_DEG = 4;

    /**
     * Declaration order sets each constant's ordinal(), so kPlayerState_Init is 0 and
     * kPlayerState_Stopped is 3. Inserting or reordering constants shifts the ordinal of every
     * later one.
     */
    public enum PlayerState {
        kPlayerState_Init,
        kPlayerState_Paused,
        kPlayerState_Running,
        kPlayerState_Stopped;
    }

    /**
     * The same ordinal rule applies here: kCoreState_Init is 0, kCoreState_Stopping is 2 and
     * kCoreState_Stopped is 3.
     */
    public enum CoreState {
        kCoreState_Init,
        kCoreState_Playing,
        kCoreState_Stopping,
        kCoreState_Stopped;
    }

    /**
     * NSS result codes use 0 for success and negative values from -1 to -8 for failures.
     */
    public static final int NSS_ErrorCode_Success = 0;
    public static final int NSS_ErrorCode_GenericError = -1;
    public static final int NSS_ErrorCode_ArgError = -2;
    public static final int NSS_ErrorCode_JoinerNotExist = -3;
    public static final int NSS_ErrorCode_PresenterNotExist = -4;
    public static final int NSS_ErrorCode_FeatureNotSupport = -5;
    public static final int NSS_ErrorCode_FeatureExist = -6;
    public static final int NSS_ErrorCode_OtherTaskInprogress = -7;
    /**
     * NSS_ErrorCode_Last and NSS_ErrorCode_PresenterExist both equal -8. An == test against one
     * also matches the other, and a switch cannot list both as case labels.
     */
    public static final int NSS_ErrorCode_Last = -8;
    public static final int NSS_ErrorCode_PresenterExist = -8;

    /**
     * PM result codes reuse 0, -1 and -2 with the same meanings as the NSS codes above, so a value
     * in that range reads alike under either set.
     */
    public static final int PM_ErrorCode_Success = 0;
    public static final int PM_ErrorCode_GenericError = -1;
    public static final int PM_ErrorCode_ArgError = -2;

    /**
     * Live-domain states are plain ints 0 to 3 rather than an enum, so the type system does not
     * limit a variable to these four values.
     */
    public static final int kPMSLiveDomain_Out = 0;
    public static final int kPMSLiveDomain_In = 1;
    public static final int kPMSLiveDomain_LoginProgress = 2;
    public static final int kPMSLiveDomain_LogoutProgress = 3;

    public static final String PM_NONE = "";

    public static final String PM_AUDIO_DECODE_ACTIVE = "PM_Audio_Decode_Active";
    public static final String VS_AUDIO_RECEIVER_ACTIVE = "VS_Audio_Receiver_Active";
    public static final String VS_DECODER_AAC = "Decoder_Aac";
    public static final String VS_VIDEO_PACKETRENDER = "VS_Video_PacketRender";

    /**
     * Ordinals follow declaration order, from kNS_WIFI at 0 to kNS_NSS at 3.
     */
    public enum NetworkState {
        kNS_WIFI,
        kNS_LAN,
        kNS_STATION,
        kNS_NSS;
    }

    public static final String PM_DESKTOP_STATE_CHANGE = "PM_Desktop_State_Change";
    public static final int PM_DESKTOP_STATE_DEACTIVATE = 0;

    /**
     * The host role-info argument keys hold long strings such as "PM_PBC_CMD_Set_Host_RoleType",
     * not the short "RoleType" used by NSSConstants.CMD_SetRoleAttribute_ARG_ROLETYPE. A map keyed
     * for one command is therefore not read by the other's keys.
     */
    public static final String PM_PBC_CMD_SET_HOST_ROLEINFO = "PM_PBC_CMD_Set_Host_RoleInfo";
    public static final String PM_PBC_CMD_SET_HOST_ROLEINFO_ARG_ROLETYPE = "PM_PBC_CMD_Set_Host_RoleType";

    public static final String PM_PBC_CMD_SET_HOST_ROLEINFO_ARG_FIRSTAUTH = "PM_PBC_CMD_Set_Host_FirstAuth";
    public static final String PM_PBC_CMD_SET_HOST_ROLEINFO_ARG_PASSWORD = "PM_PBC_CMD_Set_Host_Password";

    public static final String PROJECT_NAME = "Altavo_Android_Rx";
    public static final String PROJECT_ADMIN_PWD = "Altavo_Android_Admin_PWD";
    public static final String PROJECT_KEY = "Altavo_Android_Key";


    // PMS related

    public static final String PM_EventName = "EventName";
    /**
     * PM_ReturnCode holds "ErrorCode", the same string as NSSConstants.ReturnCode. PM_EventName
     * holds the same string as NSSConstants.EventName. Maps built with either set of names
     * therefore share these two keys.
     */
    public static final String PM_ReturnCode = "ErrorCode";

    /**
     * PMS error codes count up from 0 as non-negative values, unlike the negative NSS and PM
     * codes. A PMS code of 2 (kPMSError_PeerUnreachable) has nothing to do with NSS -2 (ArgError).
     */
    public static final int kPMSError_NoError = 0;
    public static final int kPMSError_FeatureNotSupport = 1;
    public static final int kPMSError_PeerUnreachable = 2;
    public static final int kPMSError_PeerNotAccept = 3;
    public static final int  kPMSError_AuthenticationFailed = 4;
    public static final int  kPMSError_Command_HandlerNotFound = 5;
    public static final int kPMSError_Command_ParseError = 6;
    public static final int kPMSError_OtherError = 7;

    public static final String PM_DESKTOP_CONFIG_PASSWORD = "PM_Desktop_Password";
    public static final String PM_DESKTOP_CONFIG_CURSOR_BLENDING = "PM_Desktop_Config_Cursor_Blending";
    public static String PM_PLAYER_CONFIG_LOGFILE = "PM_Player_Config_LogFile";
    public static final String PM_VSC_CONFIG_VSVIDEODECODER_NAME = "PM_VSC_VSVideoDecoder_Name";
    public static final String PM_VSC_CONFIG_VSAUDIODECODER_NAME = "PM_VSC_VSAudioDecoder_Name";
    public static final String PM_VSC_CONFIG_VSVIDEORENDER_NAME = "PM_VSC_VSVideoRender_Name";
    public static final String PM_VSC_CONFIG_VSAUDIORENDER_NAME = "PM_VSC_VSAudioRender_Name";
    public static final String PM_VSC_CONFIG_VSAUDIORECEIVER_NAME = "PM_VSC_VSAudioReceiver_Name";
    public static final String PM_VSP_CONFIG_VSEXTRANSMITTER_NAME1 = "PM_VSP_VSExtransmitter_Name1";

    public static final String PM_LIVEDOMAIN_LAN = "LiveDomain_Lan";
    public static final String PM_LIVEDOMAIN_JINGLE = "LiveDomain_Jingle";

    public static final String PM_FEATURE_REQUIREMENT = "PM_Feature_Requirement";
    public static final String PM_VS_CONFIG_DECODE_MODE = "PM_VS_Config_Decode_Mode";
    public static final String PM_VS_CONFIG_MODE_PUSH = "PM_VS_Mode_Push";
    public static final String PM_VS_CONFIG_AUDIO_MODE = "PM_VS_Audio_Mode";
    public static final String PM_VS_CONFIG_SCALE_DOWN_HIDPI = "PM_VS_Scale_Down_HiDPI";
    public static final String PM_VS_CONFIG_CAL_STATISTICS = "PM_VS_Config_Cal_Statistics";
    public static final String PM_VS_CONFIG_AV_USING_SINGLE = "PM_VS_AV_Using_Single";

    public static final String PM_NOTIFICATION_JINGLEDOMAIN_STATUS_CHANGE = "PM_Notification_JingleDomain_Status_Changed";
    public static final String PM_NOTIFICATION_DOMAIN_STATUS_CHANGE = "PM_Notification_Domain_Status_Changed";

    /**
     * These three notification values lack the "PM_" prefix found in the status notification
     * values above them, so a value cannot be rebuilt from its constant's name.
     */
    public static final String PM_NOTIFICATION_BPS_UPDATE = "Notification_BPS_Update";
    public static final String PM_NOTIFICATION_FPS_UPDATE = "Notification_FPS_Update";
    public static final String PM_NOTIFICATION_CHECKPOINTS = "Notification_CheckPoints";
    public static final String PM_NOTIFICATION_BELONGINGS_SCAN_STATUS = "PM_Notification_Belongings_Scan_Status";

    // Command notifications

    public static final String PM_NOTIFICATION_FEATURE_REQUEST_INIT = "Notification_Feature_Request_Init";
    public static final String PM_NOTIFICATION_FEATURE_REQUEST_PLAY = "Notification_Feature_Request_Play";

    // End command notifications

    public static final String VSCONFIG_DEFAULT = "Default";

    public static final String PM_PBC_CMD_RESUMEFEATURE = "PM_PBC_CMD_ResumeFeature";

    /**
     * Resume, stop, suspend and start all use the same three argument strings, "FeatureName",
     * "FeatureID" and "JoinerID". A map filled for one feature command therefore carries the key
     * names the others read.
     */
    public static final String PM_PBC_CMD_RESUMEFEATURE_ARG_FEATURENAME = "FeatureName";
    public static final String PM_PBC_CMD_RESUMEFEATURE_ARG_FEATUREID = "FeatureID";
    public static final String PM_PBC_CMD_RESUMEFEATURE_ARG_JOINERID = "JoinerID";

    public static final String PM_PBC_CMD_STOPFEATURE = "PM_PBC_CMD_StopFeature";

    public static final String PM_PBC_CMD_STOPFEATURE_ARG_FEATURENAME = "FeatureName";
    public static final String PM_PBC_CMD_STOPFEATURE_ARG_FEATUREID = "FeatureID";
    public static final String PM_PBC_CMD_STOPFEATURE_ARG_JOINERID = "JoinerID";

    /**
     * Stopping the current presenters takes only FeatureName and FeatureID, with no JoinerID key.
     */
    public static final String PM_PBC_CMD_STOPFEATURE_CurrentPresenters = "PM_PBC_CMD_StopFeature_CurrentPresenters";
    public static final String PM_PBC_CMD_STOPFEATURE_CurrentPresenters_ARG_FEATURENAME = "FeatureName";
    public static final String PM_PBC_CMD_STOPFEATURE_CurrentPresenters_ARG_FEATUREID = "FeatureID";

    public static final String PM_PBC_CMD_STARTFEATURE = "PM_PBC_CMD_StartFeature";

    public static final String PM_PBC_CMD_STARTFEATURE_ARG_FEATURENAME = "FeatureName";
    public static final String PM_PBC_CMD_STARTFEATURE_ARG_FEATUREID = "FeatureID";
    public static final String PM_PBC_CMD_STARTFEATURE_ARG_JOINERID = "JoinerID";
    /**
     * StartFeature adds geometry keys (Height, Width, Top, Left) plus display mode, display ID and
     * a host-resolution key. Only the key strings are fixed here; the value types are not.
     */
    public static final String PM_PBC_CMD_STARTFEATURE_ARG_HEIGHT = "Height";
    public static final String PM_PBC_CMD_STARTFEATURE_ARG_WIDTH = "Width";
    public static final String PM_PBC_CMD_STARTFEATURE_ARG_TOP = "Top";
    public static final String PM_PBC_CMD_STARTFEATURE_ARG_LEFT = "Left";
    public static final String PM_PBC_CMD_STARTFEATURE_ARG_DISPLAYMODE = "DisplayMode";
    public static final String PM_PBC_CMD_STARTFEATURE_ARG_DISPLAYID = "DisplayID";
    public static final String PM_PBC_CMD_STARTFEATURE_ARG_USEHOSTRESOLUTION = "UseHostResolution";

    public static final String PM_PBC_CMD_SUSPENDFEATURE = "PM_PBC_CMD_SuspendFeature";

    public static final String PM_PBC_CMD_SUSPENDFEATURE_ARG_FEATURENAME = "FeatureName";
    public static final String PM_PBC_CMD_SUSPENDFEATURE_ARG_FEATUREID = "FeatureID";
    public static final String PM_PBC_CMD_SUSPENDFEATURE_ARG_JOINERID = "JoinerID";

    /**
     * The command result codes put NOTSUPPORT at -3 and FEATURE_EXIST at -4. The NSS set uses -5
     * for FeatureNotSupport and -6 for FeatureExist, and gives -3 to JoinerNotExist, so a -3 means
     * different things depending on which set produced it.
     */
    public static final int PM_PBC_CMD_CR_SUCCESS = 0;
    public static final int PM_PBC_CMD_CR_NOTSUPPORT = -3;
    public static final int PM_PBC_CMD_CR_FEATURE_EXIST = -4;


    /**
     * Joiner status values start at 1, so 0 matches none of new, leave or attribute change.
     */
    public static final int PMCONFERENCE_STATUS_JOINER_NEW = 1;
    public static final int PMCONFERENCE_STATUS_JOINER_LEAVE = 2;
    public static final int PMCONFERENCE_STATUS_JOINER_CHANGEATTRIBUTE = 3;

    /**
     * These role ints equal the values held by NSSRoleType: 1 for basic and 2 for admin.
     */
    public static final int PMCONFERENCE_JOINER_ROLETYPE_BASIC = 1;
    public static final int PMCONFERENCE_JOINER_ROLETYPE_ADMIN = 2;

    /**
     * getValue() returns the int fixed for each constant, so kNSSRoleType_Basic.getValue() is 1,
     * matching PMCONFERENCE_JOINER_ROLETYPE_BASIC, and kNSSRoleType_Adm.getValue() is 2, matching
     * PMCONFERENCE_JOINER_ROLETYPE_ADMIN. No reverse lookup from int to constant is declared.
     */
    public enum NSSRoleType {
        kNSSRoleType_Basic(1),
        kNSSRoleType_Adm(2);

        /**
         * This value is independent of ordinal(), which is 0 for Basic and 1 for Adm. Code that
         * persists or sends a role should use getValue() to get 1 and 2.
         */
        private final int value;

        NSSRoleType(final int newValue) {
            value = newValue;
        }

        public int getValue() {
            return value;
        }
    }


    /**
     * NSSConstants is a non-static inner class, but its members are compile-time constants. They
     * are read as NSSDefs.NSSConstants.X without creating any NSSDefs or NSSConstants instance.
     */
    public class NSSConstants {
        public static final String ReturnCode = "ErrorCode";
        public static final String EventName = "EventName";

        /**
         * Both ControlMode_Change2ConfNormal and Change2ConfNormal equal CMD_Change2ConfNormal
         * ("ChangeToNormal"). Likewise the handler and observer AddJoiner and RemoveJoiner names
         * equal CMD_AddJoiner and CMD_RemoveJoiner. A handler name and a command name with the
         * same string cannot be told apart with equals().
         */
        public static final String CMDHandler_ControlMode_Change2ConfNormal = "ChangeToNormal";
        public static final String CMDHandler_ControlMode_Change2ConfCtrl = "ChangeToConfCtrl";
        public static final String CMDHandler_Change2ConfNormal = "ChangeToNormal";
        public static final String CMDHandler_AddJoinerStatusObserver = "AddJoinerStatusObserver";
        public static final String CMDHandler_RemoveJoinerStatusObserver = "RemoveJoinerStatusObserver";
        public static final String CMDHandler_Adm_UpdateAdmUIFullScreen = "UpdateAdmUIFullScreen";
        public static final String CMDHandler_Adm_UpdateAdmUIFullScreen_ARG_Status = "Status";
        public static final String CMDHandler_Adm_UpdateAdmUIFullScreen_ARG_Presenter = "Presenter";
        public static final String CMDHandler_Adm_UpdateAdmUIPlay = "UpdateAdmUIPlay";
        public static final String CMDHandler_Adm_UpdateAdmUIPlay_ARG_Presenter = "Presenter";
        public static final String CMDHandler_Adm_UpdateAdmUIPlay_ARG_FeatureName = "FeatureName";
        public static final String CMDHandler_Adm_UpdateAdmUIStop = "UpdateAdmUIStop";
        public static final String CMDHandler_Adm_UpdateAdmUIStop_ARG_Presenter = "Presenter";
        public static final String CMDHandler_Adm_UpdateAdmUIStop_ARG_FeatureName = "FeatureName";
        public static final String CMDHandler_Adm_AddJoiner = "AddJoiner";
        public static final String CMDHandler_Adm_RemoveJoiner = "RemoveJoiner";

        public static final String CMD_StartFeatureID = "FeatureID";
        public static final String CMD_StartFeatureOptions = "FeatureOptions";
        public static final String CMD_ObserverAddJoiner = "AddJoiner";
        public static final String CMD_ObserverRemoveJoiner = "RemoveJoiner";
        public static final String CMD_ObserverAddJoiner_ARG_JoinerID = "JoinerID";
        public static final String CMD_ObserverRemoveJoiner_ARG_JoinerID = "JoinerID";

        public static final String CMD_Transfer = "NS_CMD_Transfer";
        /**
         * These two fields take their values by reference: CMD_Transfer_Event_Name resolves to
         * "EventName" and CMD_Transfer_RetCode to "ErrorCode". Both remain compile-time constants
         * and follow any change to EventName or ReturnCode.
         */
        public static final String CMD_Transfer_Event_Name = EventName;
        public static final String CMD_Transfer_RetCode = NSSConstants.ReturnCode;
        public static final String CMD_Transfer_ARG_FeatureID = "FeatureID";
        public static final String CMD_Transfer_ARG_DisplayID = "DisplayID";
        public static final String CMD_Transfer_ARG_DisplayMode = "DisplayMode";
        public static final String CMD_Transfer_ARG_Force = "Force";
        public static final String CMD_Transfer_ARG_EnableUSBBackChannel = "EnableUSBBackChannel";
        public static final String CMD_Transfer_ARG_EnableRemoteCursor = "EnableRemoteCursor";
        public static final String CMD_Transfer_ARG_NextName = "NextName";
        public static final String CMD_Transfer_Event_Done = "EventDone";

        public static final String CMD_ARG_JobName = "JobName";

        public static final String CMD_GetPlayerAttributes = "GetPlayerAttributes";
        public static final String CMD_GetPlayerAttributes_ARG_Mute = "Mute";
        public static final String CMD_GetPlayerAttributes_ARG_RadioBand = "RadioBand";
        public static final String CMD_GetPlayerAttributes_ARG_Volume = "Volume";
        /**
         * Resolution is keyed as "Res", unlike the other attribute keys, which spell out their
         * names.
         */
        public static final String CMD_GetPlayerAttributes_ARG_Resolution = "Res";

        public static final String CMD_GetResolution = "GetResolution";
        public static final String CMD_SetResolution = "SetResolution";
        public static final String CMD_SetResolution_ARG_Index = "Index";

        public static final String CMD_EnterFullViewMode = "EnterFullViewMode";
        public static final String CMD_LeaveFullViewMode = "LeaveFullViewMode";

        public static final String CMD_GetAudioVolume = "GetAudioVolume";
        public static final String CMD_SetAudioVolume = "SetAudioVolume";

        public static final String CMD_GetAudioMute = "GetAudioMute";
        /**
         * GetAudioMute reads the same "Mute" key as GetPlayerAttributes. SetAudioMute and
         * SetResolution both take their argument under "Index".
         */
        public static final String CMD_GetAudioMute_ARG_Mute = "Mute";
        public static final String CMD_SetAudioMute = "SetAudioMute";
        public static final String CMD_SetAudioMute_ARG_Index = "Index";

        public static final String CMD_Change2ConfCtrl = "ChangeToConfCtrl";
        public static final String CMD_Change2ConfNormal = "ChangeToNormal";
        public static final String CMD_AddJoiner = "AddJoiner";
        public static final String CMD_RemoveJoiner = "RemoveJoiner";
        public static final String CMD_AddJoiner_ARG_JoinerID = "JoinerID";
        public static final String CMD_RemoveJoiner_ARG_JoinerID = "JoinerID";
        public static final String CMD_GetJoinerList = "GetJoinerList";
        public static final String CMD_AddJoinerStatusObserver = "AddJoinerStatusObserver";
        /**
         * Adding and removing a status observer both use the "ObserverID" key, while adding and
         * removing a joiner use "JoinerID".
         */
        public static final String CMD_AddJoinerStatusObserverARG_ObserverID = "ObserverID";
        public static final String CMD_RemoveJoinerStatusObserver = "RemoveJoinerStatusObserver";
        public static final String CMD_RemoveJoinerStatusObserverARG_ObserverID = "ObserverID";
        public static final String CMD_CheckAdminExist = "CheckAdminExist";
        public static final String CMD_CheckAdminExist_ARG_AdminExist = "AdminExist";
        /**
         * The admin password command names carry a "PM_PBC_CMD_" prefix in their values, unlike
         * most names in this class. SetAdminPasswd takes the old and new passwords under separate
         * keys.
         */
        public static final String CMD_SetAdminPasswd = "PM_PBC_CMD_SetAdminPasswd";
        public static final String CMD_SetAdminPasswd_Arg_OldPassword = "OldPassword";
        public static final String CMD_SetAdminPasswd_Arg_NewPassword = "NewPassword";
        public static final String CMD_ResetAdminPasswd = "PM_PBC_CMD_ResetAdminPasswd";

        public static final String CMD_UpdateAdmUIFullScreen = "UpdateAdmUIFullScreen";
        public static final String CMD_UpdateAdmUIFullScreen_ARG_Status = "Status";
        public static final String CMD_UpdateAdmUIFullScreen_ARG_Presenter = "Presenter";
        public static final String CMD_UpdateAdmUIPlay = "UpdateAdmUIPlay";
        public static final String CMD_UpdateAdmUIPlay_ARG_Presenter = "Presenter";
        public static final String CMD_UpdateAdmUIPlay_ARG_FeatureName = "FeatureName";
        public static final String CMD_UpdateAdmUIStop = "UpdateAdmUIStop";
        public static final String CMD_UpdateAdmUIStop_ARG_Presenter = "Presenter";
        public static final String CMD_UpdateAdmUIStop_ARG_FeatureName = "FeatureName";

        /**
         * Role attributes are keyed as "RoleType", "UserName" and "Password". These differ from
         * the longer host role-info keys declared at class level.
         */
        public static final String CMD_SetRoleAttribute = "PM_PBC_CMD_Set_Attributes";
        public static final String CMD_SetRoleAttribute_ARG_ROLETYPE = "RoleType";
        public static final String CMD_SetRoleAttribute_ARG_USERNAME = "UserName";
        public static final String CMD_SetRoleAttribute_ARG_PASSWORD = "Password";

        /**
         * Suspend, resume and stop each take Requester, JoinerID and FeatureID keys. Each
         * command's *FeatureID and *_ARG_FeatureID constants hold the same "FeatureID" string.
         */
        public static final String CMD_SuspendFeature = "NSS_CMD_SuspendFeature";
        public static final String CMD_SuspendFeature_ARG_Requester = "Requester";
        public static final String CMD_SuspendFeature_ARG_TargetJoiner = "JoinerID";
        public static final String CMD_SuspendFeature_ARG_FeatureID = "FeatureID";
        public static final String CMD_SuspendFeatureID = "FeatureID";
        public static final String CMD_ResumeFeature = "NSS_CMD_ResumeFeature";
        public static final String CMD_ResumeFeature_ARG_Requester = "Requester";
        public static final String CMD_ResumeFeature_ARG_TargetJoiner = "JoinerID";
        public static final String CMD_ResumeFeature_ARG_FeatureID = "FeatureID";
        public static final String CMD_ResumeFeatureID = "FeatureID";
        public static final String CMD_StopFeature = "NSS_CMD_StopFeature";
        public static final String CMD_StopFeature_ARG_Requester = "Requester";
        public static final String CMD_StopFeature_ARG_TargetJoiner = "JoinerID";
        public static final String CMD_StopFeature_ARG_FeatureID = "FeatureID";
        public static final String CMD_StopFeatureID = "FeatureID";

        /**
         * The start notification carries file and joiner counts; the stop notification carries
         * only the joiner side. "SessionID", "JoinerCount", "FromJoinerID" and the "Joiner" base
         * string are identical across start and stop.
         */
        public static final String Notify_DS_ShareSessionStarted = "NotifyDS_ShareSessionStarted";
        public static final String Notify_DS_ShareSessionStopped = "NotifyDS_ShareSessionStopped";
        public static final String Notify_DS_ShareSessionStarted_ARG_SessionID = "SessionID";
        public static final String Notify_DS_ShareSessionStarted_ARG_FileCount = "FileCount";
        public static final String Notify_DS_ShareSessionStarted_ARG_JoinerCount = "JoinerCount";
        public static final String Notify_DS_ShareSessionStarted_ARG_FileID_Base = "File";
        public static final String Notify_DS_ShareSessionStarted_ARG_FromJoinerID = "FromJoinerID";
        public static final String Notify_DS_ShareSessionStarted_ARG_JoinerID_Base = "Joiner";

        public static final String Notify_DS_ShareSessionStopped_ARG_SessionID = "SessionID";
        public static final String Notify_DS_ShareSessionStopped_ARG_JoinerCount = "JoinerCount";
        public static final String Notify_DS_ShareSessionStopped_ARG_FromJoinerID = "FromJoinerID";
        public static final String Notify_DS_ShareSessionStopped_ARG_JoinerID_Base = "Joiner";

        public static final String PROPERTY_IsAdminExist = "IsAdminExist";
        public static final String PROPERTY_IsConferenceControlDisable = "IsConferenceControlDisable";
        public static final String PROPERTY_IsRxControlBackChannel = "IsRxControlBackChannel";


    }

    /**
     * Short-typed NSS error codes. Values -1 to -8 repeat the int NSS_ErrorCode values, with -8
     * meaning PresenterExist, and -9 to -12 extend them. Comparing a short with an int widens the
     * short, so kNSS_ErrorCode_ArgError == NSS_ErrorCode_ArgError is true (-2 == -2).
     */
    public class NSSError {
        public static final short kNSS_ErrorCode_Success = 0;
        public static final short kNSS_ErrorCode_GenericError = -1;
        public static final short kNSS_ErrorCode_ArgError = -2;
        public static final short kNSS_ErrorCode_JoinerNotExist = -3;
        public static final short kNSS_ErrorCode_PresenterNotExist = -4;
        public static final short kNSS_ErrorCode_FeatureNotSupport = -5;
        public static final short kNSS_ErrorCode_FeatureExist = -6;
        public static final short kNSS_ErrorCode_OtherTaskInprogress = -7;
        public static final short kNSS_ErrorCode_PresenterExist = -8;
        public static final short kNSS_ErrorCode_TimeOut = -9;
        public static final short kNSS_ErrorCode_SendCommandFailed = -10;
        public static final short kNSS_ErrorCode_AcquireDisplayViewFailed = -11;
        public static final short kNSS_ErrorCode_ChangeDisplayModeFailed = -12;
    }

    /**
     * Ordinals run in declaration order: kNone 0, kPlaying 1, kWaitForPlay 2, kWaitForStop 3,
     * kExchange 4.
     */
    public enum PresenterState {
        kNone,
        kPlaying,
        kWaitForPlay,
        kWaitForStop,
        kExchange
    }

    /**
     * CheckPointType is package-private, so only code in nss.translator.common can name it. The
     * trailing comma after its last constant is legal Java.
     */
    enum CheckPointType {
        kCP_PMS_Inited,
        kCP_PMS_ServiceStarted,
        kCP_PMS_ServiceStopped,
        kCP_First_iFrame_Start,
        kCP_First_iFrame_Received,
        kCP_First_Feature_Stopped,
        kCP_First_Feature_Wait,
        kCP_Config_Audio,
        kCP_Config_Audio_Stream_Present,
        kCP_Config_Audio_Stream_NotPresent,
    }

    /**
     * These are data keys for the belongings-scan and domain-status notifications. The domain keys
     * are upper case ("DOMAINHANDLE", "STATE"), and HashMap lookups are case-sensitive, so a
     * lookup with any other casing misses.
     */
    public static final String PM_NOTIFICATION_BELONGINGS_SCAN_STATUS_Notify_Status = "Status";
    public static final String PM_NOTIFICATION_DOMAIN_STATUS_Notify_DomainHandle = "DOMAINHANDLE";
    public static final String PM_NOTIFICATION_DOMAIN_STATUS_Notify_State = "STATE";
}
