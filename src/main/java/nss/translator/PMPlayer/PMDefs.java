/*
 * Collects the player layer's shared definitions: enums that carry explicit integer codes, short
 * result and error codes, string keys for configuration, commands and arguments, and several
 * integer code sets. Apart from the two enum getters there are no methods and no instance state,
 * so every definition is read statically, e.g. PMDefs.PMResult.kError_Success. Some sets are
 * distinct single bits that combine with | and are tested with masks. Others are plain sequences
 * whose values overlap bitwise and can only be compared with ==.
 */
package nss.translator.PMPlayer;

public class PMDefs
{
	/**
	 * Each state carries a fixed code from 1000 to 1009, and that code differs from ordinal():
	 * kState_Uninit has ordinal 0 but value 1000. Any numeric exchange of states therefore relies
	 * on getValue rather than ordinal.
	 */
	public enum PMState
    {
    	kState_Uninit(1000), kState_Init(1001), kState_Running(1002), kState_Stopping(1003), 
    	kState_Stopped(1004), kState_Paused(1005), kState_Exception(1006), kState_Exit(1007),
    	kState_InSession(1008), kState_OutSession(1009);
    	
    	/**
    	 * Assigned once in the constructor and final, so a constant's code cannot change at run
    	 * time.
    	 */
    	private final int value;
    	PMState(int value)
    	{
    		this.value = value;
    	}
    	
    	/**
    	 * Returns the fixed code, e.g. 1005 for kState_Paused; there is no reverse lookup here, so
    	 * turning a code back into a state means scanning values() and comparing getValue.
    	 */
    	public int getValue()
    	{
    		return this.value;
    	}
    }
    
    /**
     * Short result codes where kError_Success is zero and each failure is a distinct negative
     * value from -1 to -7. Success can be tested with == kError_Success and any failure with < 0.
     */
    public class PMResult
	{
		public static final short kError_Success           		= 0;
		public static final short kError_GenericError      		= -1;
		public static final short kError_ArgError          		= -2;
		public static final short kError_NotSupport        		= -3;
		public static final short kError_FeatureExist	   		= -4;
		public static final short kError_FeatureNotRunning 		= -5;
		public static final short kError_TargetNotRespones 		= -6;
		public static final short kError_LastRequestNotFinish   = -7;
	}
    
    /**
     * Error codes run consecutively from 0x0000 to 0x000E (0 to 14) and are all non-negative, so
     * they share only zero with the negative PMResult failure codes. They are sequential, not bit
     * flags: 0x0003 equals 0x0001|0x0002, so they are compared with ==.
     */
    public class PMPlayerError
    {
        //kPMSError NO Condition
        public static final short kPMSError_NoError                 = 0x0000;
        //kPMSError Command Processing Status
        public static final short kPMSError_FeatureNotSupport       = 0x0001;
        public static final short kPMSError_PeerUnreachable         = 0x0002;
        public static final short kPMSError_PeerNotAccept           = 0x0003;
        public static final short kPMSError_AuthenticationFailed    = 0x0004;
        public static final short kPMSError_Command_HandlerNotFound = 0x0005;
        public static final short kPMSError_Command_ParseError      = 0x0006;
        public static final short kPMSError_OtherError              = 0x0007;
        
        //kPMSError Command da Status
        public static final short kPMSError_PeerNotAccept_MaxClient  = 0x0008;
        /**
         * The codes from 0x0008 on are separate values, not PeerNotAccept (0x0003) plus a
         * modifier. A check for == kPMSError_PeerNotAccept does not match MaxClient, FeatureExist,
         * JoinerExist or NotCompatible.
         */
        public static final short kPMSError_PeerNotAccept_FeatureExist  = 0x0009;
        public static final short kPMSError_Channel_Block           = 0x000A;
        public static final short kPMSError_PeerNotAccept_JoinerExist = 0x000B;
        public static final short kPMSError_PeerNotAccept_NotCompatible = 0x000C;
        //kPMSError Warning Status
        public static final short kPMSError_SystemBusy				 = 0x000D;
        public static final short kPMSError_FeatureLimitation		 = 0x000E;    
    }
    
    /**
     * String keys and command names. Several constants hold equal strings, so code that matches
     * keys by value treats each such pair or group as one key.
     */
    public class PMConstants {
        //FeatureProperty
        public static final String FEATURE_Property_DisplayID = "DisplayID";
        
        //RTSPService
        public static final String PMS_RTSPService_Enable = "RTSPService_Enable";
        public static final String PMS_RTSPService_Attributes = "RTSPService_Attributes";
        /**
         * Equal to PMS_AirplayService_Attributes_DeviceName, so the two service attribute keys
         * cannot be told apart by value alone.
         */
        public static final String PMS_RTSPService_Attributes_DeviceName = "DeviceName";
        public static final String PMS_RTSPService_Attributes_Company = "Company";
        public static final String PMS_RTSPService_Attributes_Product = "Product";
        public static final String PMS_RTSPService_Attributes_Verson = "Verson";
        
        //AirplayService
        public static final String PMS_AirplayService_Enable = "AirplayService_Enable";
        public static final String PMS_AirplayService_Attributes = "AirplayService_Attributes";
        public static final String PMS_AirplayService_Attributes_DeviceName = "DeviceName";
        public static final String PMS_AirplayService_Attributes_ScreenWidth = "ScreenWidth";
        public static final String PMS_AirplayService_Attributes_ScreenHeight = "ScreenHeight";
        public static final String PMS_AirplayService_Attributes_EnablePassCode = "EnablePassCode";
        public static final String PMS_AirplayService_Attributes_EnableYoutube = "EnableYoutube";
        public static final String PMS_AirplayService_Attributes_IPAddress = "IPAddress";    
        public static final String PMS_AirplayService_Attributes_MacAddress = "MacAddress";    
        
        //return
        public static final String ReturnCode = "ErrorCode";
        
            //PMPlayerController
        public static final String PM_PLAYER_CONFIG_AllowedPeerType = "PM_Player_Config_AllowedPeerType";
        //PMFeature
        public static final String LANDOMAIN_AdvProtocol = "PM_LanDomain_Config_AdvProtocol";
        public static final String FEATURE_Requirement = "PM_Feature_Requirement";
        public static final String FEATURE_DESKTOP = "PM_Feature_Desktop";
        public static final String FEATURE_CAM = "PM_Feature_Cam";
        public static final String FEATURE_PUSHDESKTOP = "PM_Feature_PushDesktop";
        
        //PM_Feature_Desktop
        public static final String FEATURE_SupportOptions = "PM_Desktop_SupportOptions";
        public static final String FEATURE_DESKTOP_Config_Enable = "PM_Desktop_Enable";
        public static final String FEATURE_DESKTOP_Config_Password = "PM_Desktop_Password";
        public static final String FEATURE_DESKTOP_Config_Reconstruct = "PM_Desktop_Reconstruct";
        public static final String FEATURE_DESKTOP_Config_Extended = "PM_Desktop_Extended";
        public static final String FEATURE_DESKTOP_Config_ExtendedDisplayName = "PM_Desktop_Extended_DisplayName";
        public static final String FEATURE_DESKTOP_Config_MirrorMain = "PM_Desktop_MirrorMain";
        public static final String FEATURE_DESKTOP_Config_MirrorArea = "PM_Desktop_MirrorArea";
        public static final String FEATURE_DESKTOP_Config_MirrorArea_Left = "PM_Desktop_MirrorArea_Left";
        public static final String FEATURE_DESKTOP_Config_MirrorArea_Top = "PM_Desktop_MirrorArea_Top";
        public static final String FEATURE_DESKTOP_Config_MirrorArea_Width = "PM_Desktop_MirrorArea_Width";
        public static final String FEATURE_DESKTOP_Config_MirrorArea_Height = "PM_Desktop_MirrorArea_Height";
        public static final String FEATURE_DESKTOP_Config_MirrorAreaChange = "PM_Desktop_MirrorArea_Change";
        public static final String FEATURE_DESKTOP_Config_AutoAdjust = "PM_Desktop_Auto_Adjust";
        public static final String FEATURE_DESKTOP_Config_Cursor_Blending = "PM_Desktop_Config_Cursor_Blending";
        public static final String FEATURE_DESKTOP_Config_Overlay_Blending = "PM_Desktop_Config_Overlay_Blending";
        
        //PM_Feature_VS_Config
        public static final String VIDEO_STREAM_Config_FPS = "PM_Feature_Video_FPS";
        public static final String VIDEO_STREAM_Config_VideoEncoderOptionSet_OEM = "PM_VS_VideoEncoder_OptionSet_OEM";
        public static final String VIDEO_STREAM_Config_VideoEncoderOption_Profile = "PM_VS_VideoEncoder_Option_Profile";
        public static final String VIDEO_STREAM_Config_VideoEncoderOption_Flags = "PM_VS_VideoEncoder_Option_Flags";
        public static final String VIDEO_STREAM_Config_VideoEncoderOption_BitRate = "PM_VS_VideoEncoder_Option_BitRate";
        public static final String VIDEO_STREAM_Config_AudioMode = "PM_VS_Audio_Mode";
        public static final String VIDEO_STREAM_Config_AudioMode_Pull = "PM_VS_Mode_Pull";
        public static final String VIDEO_STREAM_Config_AudioMode_Push = "PM_VS_Mode_Push";
        public static final String VIDEO_STREAM_Config_ScaleDownHIDPI = "PM_VS_Scale_Down_HiDPI";
        public static final String VIDEO_STREAM_Config_AV_USING_SINGLE = "PM_VS_AV_Using_Single";
        
            //VideoSource
        public static final String VIDEO_STREAM_Config_RenderControl = "VS_VideoStream_RenderControl";
            //Audio
        public static final String VS_AudioReceiver_Active = "VS_Audio_Receiver_Active";
        
        //Device Features Support
        public static final String VIDEO_STREAM_Config_VideoEncoderName = "PM_VSP_VSVideoEncoder_Name";
        public static final String VIDEO_STREAM_Config_VideoEncoderFilterName = "PM_VSP_VSPFilter_Name";
        public static final String VIDEO_STREAM_Config_VideoDecoderName = "PM_VSC_VSVideoDecoder_Name";
        public static final String VIDEO_STREAM_Config_AudioDecoderName = "PM_VSC_VSAudioDecoder_Name";
        public static final String VIDEO_STREAM_Config_VideoRenderName = "PM_VSC_VSVideoRender_Name";
        public static final String VIDEO_STREAM_Config_AudioRenderName = "PM_VSC_VSAudioRender_Name";
        public static final String VIDEO_STREAM_Config_AudioReceiverName = "PM_VSC_VSAudioReceiver_Name";
        public static final String VIDEO_STREAM_Config_Default = "Default";
        public static final String VIDEO_STREAM_Config_None = "";
        public static final String VS_AudioDecoder_AAC = "Decoder_AAC";
        public static final String VS_CMD_RequestKeyFrame = "PM_VS_CMD_RequestKeyFrame";
        
        public static final String VS_Video_PacketRender = "VS_Video_PacketRender";
        
        //AirView
        public static final String PMS_AIRVIEW_Config_Enable = "AirView_Enable";
        public static final String PMS_AIRVIEW_Config_Width = "AirView_Width";
        public static final String PMS_AIRVIEW_Config_Height = "AirView_Height";
        public static final String PMS_AIRVIEW_Config_Quality = "AirView_Quality";
        
        //NOTIFICATION
        public static final String NOTIFICATION_Value = "VALUE";
        
        //PBC Command
        public static final String PBC_CMD_STARTFEATURE = "PM_PBC_CMD_StartFeature";
        /**
         * The FeatureID, FeatureName and JoinerID argument keys repeat with identical strings in
         * the Resume, Stop, Suspend and audio command groups below. Arguments written under one
         * group's names are read the same under another's.
         */
        public static final String PBC_CMD_STARTFEATURE_ARG_FEATUREID = "FeatureID";
        public static final String PBC_CMD_STARTFEATURE_ARG_FEATURENAME = "FeatureName";
        public static final String PBC_CMD_STARTFEATURE_ARG_REQUIREMENT = "Requirement";
        public static final String PBC_CMD_STARTFEATURE_ARG_TOP = "Top";
        public static final String PBC_CMD_STARTFEATURE_ARG_LEFT = "Left";
        public static final String PBC_CMD_STARTFEATURE_ARG_WIDTH = "Width";
        public static final String PBC_CMD_STARTFEATURE_ARG_HEIGHT = "Height";
        public static final String PBC_CMD_STARTFEATURE_ARG_USEHOSTRESOLUTION = "UseHostResolution";
        public static final String PBC_CMD_STARTFEATURE_ARG_DISPLAYMODE = "DisplayMode";
        /**
         * Same string as FEATURE_Property_DisplayID.
         */
        public static final String PBC_CMD_STARTFEATURE_ARG_DISPLAYID = "DisplayID";
        public static final String PBC_CMD_STARTFEATURE_ARG_JOINERID = "JoinerID";
        public static final String PBC_CMD_STARTFEATURE_ARG_InitAudioSuspend = "InitAudioSuspend";
        public static final String PBC_CMD_STARTFEATURE_ARG_rtd1185_ResIndex = "RTD1185_ResIndex";
        
        public static final String PBC_CMD_RESUMEFEATURE = "PM_PBC_CMD_ResumeFeature";
        public static final String PBC_CMD_RESUMEFEATURE_ARG_FEATUREID = "FeatureID";
        public static final String PBC_CMD_RESUMEFEATURE_ARG_FEATURENAME = "FeatureName";
        public static final String PBC_CMD_RESUMEFEATURE_ARG_JOINERID = "JoinerID";
        
        public static final String PBC_CMD_STOPFEATURE = "PM_PBC_CMD_StopFeature";
        public static final String PBC_CMD_STOPFEATURE_ARG_FEATUREID = "FeatureID";
        public static final String PBC_CMD_STOPFEATURE_ARG_FEATURENAME = "FeatureName";
        public static final String PBC_CMD_STOPFEATURE_ARG_JOINERID = "JoinerID";
        
        public static final String PBC_CMD_SUSPENDFEATURE = "PM_PBC_CMD_SuspendFeature";
        public static final String PBC_CMD_SUSPENDFEATURE_ARG_FEATUREID = "FeatureID";
        public static final String PBC_CMD_SUSPENDFEATURE_ARG_FEATURENAME = "FeatureName";
        public static final String PBC_CMD_SUSPENDFEATURE_ARG_JOINERID = "JoinerID";
        
        public static final String  PBC_CMD_ResumeFeatureAudio = "PM_PBC_CMD_ResumeFeatureAudio";
        public static final String  PBC_CMD_ResumeFeatureAudio_ARG_FeatureID = "FeatureID";
        public static final String  PBC_CMD_ResumeFeatureAudio_ARG_FeatureName = "FeatureName";
        public static final String  PBC_CMD_ResumeFeatureAudio_ARG_JoinerID = "JoinerID";
        
        public static final String  PBC_CMD_SuspendFeatureAudio = "PM_PBC_CMD_SuspendFeatureAudio";
        public static final String  PBC_CMD_SuspendFeatureAudio_ARG_FeatureID = "FeatureID";
        public static final String  PBC_CMD_SuspendFeatureAudio_ARG_FeatureName = "FeatureName";
        public static final String  PBC_CMD_SuspendFeatureAudio_ARG_JoinerID = "JoinerID";
        
        public static final String PBC_CMD_StartDocumentShare = "PM_PBC_CMD_StartDocumentShare";
        public static final String PBC_CMD_StartDocumentShare_ARG_Type = "Type";
        
        public static final String PBC_CMD_StopDocumentShare = "PM_PBC_CMD_StopDocumentShare";
        public static final String PBC_CMD_StopDocumentShare_ARG_Type = "Type";
        
        public static final String PBC_ConferenceService = "PBC_ConferenceService";
        
        public static final String CMD_SetStreamMode = "PM_PBC_CMD_Set_StreamMode";
        public static final String CMD_SetStreamMode_ARG_FeatureID = "FeatureID";
        public static final String CMD_SetStreamMode_ARG_Mode = "Mode";
        public static final String CMD_SetStreamMode_ARG_Width = "Width";
        public static final String CMD_SetStreamMode_ARG_Height = "Height";
        
        // Own Config
        public static final String DESKTOP_CONFIG_ENABLE = "PM_Desktop_Enable";
        public static final String DESKTOP_CONFIG_USERNAME = "PM_Desktop_UserName";
        
        //PDM GUI
        
        public static final String DT_OP_SendHIDEvent  = "PMDT_OP_SendHIDEvent";
        public static final String DT_OP_SendHIDEvent_Data_Symbol = "Symbol";
        public static final String DT_OP_SendHIDEvent_Data_HIDAction = "HIDAction";
        public static final String DT_OP_SendHIDEvent_Data_HIDType = "HIDType";
        public static final String DT_OP_SendHIDEvent_Data_MouseParam1 = "MouseParam1";
        public static final String DT_OP_SendHIDEvent_Data_MouseParam2 = "MouseParam2";
        public static final String DT_OPExecutor_HID = "GUIHIDExecutor";
        
        public static final String DTS_CMD_GetPreview = "PM_DTS_CMD_GetPreview";
        public static final String DTS_CMD_GetPreview_ARG_ExchangeID = "ExchangeID";
        public static final String DTS_CMD_GetPreview_ARG_Width = "Width";
        public static final String DTS_CMD_GetPreview_ARG_Height = "Height";
        public static final String DTS_CMD_GetPreview_ARG_Quality = "Quality";
        public static final String DTS_CMD_GetPreview_ARG_RxTicket = "RxTicket";
        
        /**
         * Differs from GetPreview only in the command string; its five argument keys are the same
         * strings as GetPreview's.
         */
        public static final String DTS_CMD_GetPreview2 = "PM_DTS_CMD_GetPreview2";
        public static final String DTS_CMD_GetPreview2_ARG_ExchangeID = "ExchangeID";
        public static final String DTS_CMD_GetPreview2_ARG_Width = "Width";
        public static final String DTS_CMD_GetPreview2_ARG_Height = "Height";
        public static final String DTS_CMD_GetPreview2_ARG_Quality = "Quality";
        public static final String DTS_CMD_GetPreview2_ARG_RxTicket = "RxTicket";
        
        //PlayMedia
        public static final String OP_PlayMedia = "PM_OP_PlayMedia";
        public static final String OP_PlayMedia_Arg_FeatureID = "FeatureID";
        public static final String OP_PlayMedia_Arg_ControllerName = "ControllerName";
        /**
         * Same string as ReturnCode and OP_PlayRtsp_Ret_Code, so a lookup under any of the three
         * names uses the same key.
         */
        public static final String OP_PlayMedia_Ret_Code = "ErrorCode";
        public static final String OPExecutor_PlayMedia = "GUIPlayMediaExecutor";
        
        //PlayRTSP
        public static final String OP_PlayRtsp_Open = "PM_OP_PlayRtsp_Open";
        public static final String OP_PlayRtsp_Arg_FeatureID = "FeatureID";
        public static final String OP_PlayRtsp_Arg_ControllerName = "ControllerName";
        public static final String OP_PlayRtsp_Ret_Code = "ErrorCode";
        public static final String OPExecutor_PlayRtsp = "GUIPlayRtspExecutor";
        public static final String OP_PlayRtsp_Arg_DeviceID = "DeviceID";
        
        public static final String OP_PlayRtsp_Start = "PM_OP_PlayRtsp_Start";
        public static final String OP_PlayRtsp_Stop = "PM_OP_PlayRtsp_Stop";
    }
    
    /**
     * Attribute-set selectors with codes 1 to 3, one above their ordinals 0 to 2. getValue() gives
     * the numeric code, while ordinal() is off by one.
     */
    public enum  PMStream_AttributeSet
    {  
        kStreamAS_Presentation(1),    
        kStreamAS_Video(2),
        kStreamAS_VideoDimension(3); 
        
        private final int value;
        PMStream_AttributeSet(int value)
        {
        	this.value = value;
        }
        
        /**
         * E.g. kStreamAS_VideoDimension returns 3 although its ordinal is 2.
         */
        public int getValue()
        {  
    		return this.value;  
    	}
    } 
    
    /**
     * Each nonzero value is a distinct power of two, so types combine with | without overlap:
     * Desktop|Cam gives 0x03, and (mask & kFeatureTypeCamFlag) != 0 picks one out. Java widens the
     * | of two shorts to int, so storing a combination back into a short needs a cast. The highest
     * value is 0x400, well inside short's range. kFeatureTypeNoneFlag is 0, so OR-ing it changes
     * nothing.
     */
    public class FeatureType 
    { 
    	public static final short kFeatureTypeNoneFlag     = 0x00; 
    	public static final short kFeatureTypeDesktopFlag      = 0x01; 
    	public static final short kFeatureTypeCamFlag          = 0x02;
    	public static final short kFeatureTypePushDesktopFlag  = 0x04;
    	public static final short kFeatureTypePushCamFlag  	   = 0x08;
    	public static final short kFeatureTypeDTVFlag          = 0x10;    
    	public static final short kFeatureTypeGrabberFlag      = 0x20;
    	public static final short kFeatureTypeImageCastFlag    = 0x40;
    	public static final short kFeatureTypeConferenceInfoFlag    = 0x80;
    	public static final short kFeatureTypeFileTransporterFlag   = 0x100;   
    	public static final short kFeatureTypeOnlyRXFlag       = 0x200;
    	public static final short kFeatureTypePhotoSessionFlag = 0x400;
    } 
    
    
    /**
     * Containers use the low bits 0x01 to 0x04, video codec 0x0100 and audio codecs 0x1000 and
     * 0x2000, so one short can carry one of each. For example MPEGTS|H264|AAC is
     * 0x02+0x0100+0x2000 = 0x2102. kFeatureRequireDefault is 0, with no bit set.
     */
    public class FeatureRequirement 
    { 
        public static final short kFeatureRequireDefault       = 0;
        public static final short kFeatureRequireVideoContainerES      = 0x01;
        public static final short kFeatureRequireVideoContainerMPEGTS  = 0x02;
        public static final short kFeatureRequireVideoContainerMJPEG   = 0x04;
        
        //video codec
        public static final short kFeatureRequireVideoCodecH264        = 0x0100;
        
        //audio codec
        public static final short kFeatureRequireAudioCodecPCM         = 0x1000;
        public static final short kFeatureRequireAudioCodecAAC         = 0x2000;
        
    } 
  
    //Following optional features is using for feature options!
    public class FeatureOptions 
    { 
    	/**
    	 * Options are int rather than short because kFeatureOptionInitAudioSuspend is 0x1000000
    	 * (16777216), beyond short's 32767 maximum. Each value is a single distinct bit:
    	 * HIDControl|Command|Data gives 0x31, and (options & kFeatureOptionAudio) != 0 tests one
    	 * option.
    	 */
    	public final static int kFeatureOptionHIDControl     		= 0x01;  //send HID-Event to controllee
    	public final static int kFeatureOptionAVSync           		= 0x02;
    	public final static int kFeatureOptionKeymapUnicode		= 0x04;
    	public final static int kFeatureOption2AFrame1Packet   		= 0x08; //force sending 2 audio frames in one packet
    	public final static int kFeatureOptionCommand          		= 0x10; //send Command to controllee
    	public final static int kFeatureOptionData             	 	= 0x20; //send Data to controllee
    	public final static int kFeatureOptionEncoderMultiThread	= 0x80;
    	public final static int kFeatureOptionHeadingVideo      	= 0x100;
    	public final static int kFeatureOptionAudio 				= 0x200; //control audio feature
    	public final static int kFeatureOptionHIDControl2   		= 0x400;
    	public final static int kFeatureOptionSelfConfigAVStream   	= 0x800;
    	public final static int kFeatureOptionInitAudioSuspend   	= 0x1000000;
    } 
    
    /**
     * Plain sequential codes, not flags. kTypeRC (0x03) equals kTypeMouse|kTypeKeyboard, so a mask
     * test like (type & kTypeMouse) != 0 would also match kTypeRC; the codes are compared with ==.
     */
    public class HIDType 
    {
    	public final static int kTypeNone = 0x00;
    	public final static int kTypeMouse = 0x01;
    	public final static int kTypeKeyboard = 0x02;
    	public final static int kTypeRC = 0x03;
    }
       
    /**
     * Sixteen consecutive action codes from 0x00 to 0x0F, compared by equality. Bitwise tests
     * misfire here too, e.g. kAMOUSE_RIGHT_BUTTON_DOWN (0x03) contains the bits of both
     * left-button codes. An int left at its default 0 reads as kAMOUSE_MOVE.
     */
    public class HIDAction 
    {
    	public final static int kAMOUSE_MOVE = 0x00;                   
    	public final static int kAMOUSE_LEFT_BUTTON_DOWN = 0x01;      
    	public final static int kAMOUSE_LEFT_BUTTON_UP = 0x02;         
    	public final static int kAMOUSE_RIGHT_BUTTON_DOWN = 0x03;      
    	public final static int kAMOUSE_RIGHT_BUTTON_UP = 0x04;         
    	public final static int kAMOUSE_MIDDLE_BUTTON_DOWN = 0x05;      
    	public final static int kAMOUSE_MIDDLE_BUTTON_UP = 0x06;         
    	public final static int kAMOUSE_WHEEL = 0x07;                  
    	public final static int kAKEYBOARD_KEYDOWN = 0x08;              
    	public final static int kAKEYBOARD_KEYUP = 0x09;
    	public final static int kARC_PGUP = 0x0A;                       
    	public final static int kARC_PGDN = 0x0B;
    	public final static int kARC_SLIDESHOW = 0x0C;                  
    	public final static int kAKEYBOARD_SPECIAL_KEYDOWN = 0x0D;              
    	public final static int kAKEYBOARD_SPECIAL_KEYUP = 0x0E;
    	public final static int kAMOUSE_DOUBLE_CLICK = 0x0F;                  
    }
    
    /**
     * Single-bit event flags 1, 2, 4, 8 and 16 that combine with |, e.g.
     * kDataAvailable|kEndEncountered = 0x12. kNone is 0, with no bit set. kEndEncountered is
     * written 0x00010, which is 16, not 10.
     */
    public class DSEvent
    {
    	public static final int kNone = 0;
    	public static final int kOpenComplete = 0x01;
    	public static final int kDataAvailable = 0x02;
    	public static final int kSpaceAvailable = 0x04;
    	public static final int kErrorOccurred = 0x08;
    	public static final int kEndEncountered = 0x00010;
    }
    
    /**
     * Two render modes, 0 and 1; kVSRC_Normal is 0, so an int that was never set reads as normal.
     */
    public class VideoStreamRenderControlType
    {
      public static final int kVSRC_Normal            = 0x00;
      public static final int kVSRC_ByPass            = 0x01;
    }
    
    /**
     * Declared byte, so each ID can be stored into a byte array element or passed as a byte
     * without a cast. Every value, up to 0x16 (22), fits in byte's -128 to 127 range.
     */
    public class UVCCommandID
    {
    	public final static byte kUVC_HDMI_IN_RES			       = 0x0;
    	public final static byte kUVC_HDMI_OUT_RES		           = 0x1;
    	public final static byte kUVC_PAIRING				       = 0x2;
    	public final static byte kUVC_SET_VOLUME_CONTROL    	   = 0x16;
    }

}
