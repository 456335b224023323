package com.rz.paas.utils;

/**
 * Error codes are negative and the HTTP failure codes are positive, so a caller can tell the two
 * families apart by sign.
 */
public interface Constant {
    /**
     * Hidden render mode.
     */
    int RENDER_MODE_HIDDEN = 1;
    /**
     * Fit render mode.
     */
    int RENDER_MODE_FIT = 2;
    /**
     * Fill render mode.
     */
    int RENDER_MODE_FILL = 3;

    /**Error code*/
    int ERR_INVALID_ARGUMENT = -2;
    int ERR_NOT_INITIALIZED = -4;

    int ERR_VDM_CAMERA_NO_PERMISSION = -1502;
    int ERR_VDM_CAPTURE_FAILED = -1504;

    int ERR_ADM_RECORD_UNKNOWN_ERROR = -1011;
    int ERR_ADM_NO_PERMISSION = -1012;
    int ERR_ADM_INIT_RECORDING = -1014;

    int ERR_ADM_PLAYBACK_UNKNOWN_ERROR = -1051;
    int ERR_ADM_START_PLAYBACK = -1053;

    int WARN_VCM_ENCODER_HW_FAILED = -1805;
    int WARN_VCM_DECODER_HW_FAILED = -1855;


    /**Video Mirror Mode*/
    /**
     *  Use the SDK's internal settings.
     */
    int VIDEO_MIRROR_MODE_AUTO = 0;
    /**
     *  Enable mirror mode
     */
    int VIDEO_MIRROR_MODE_ENABLED = 1;
    /**
     *  Disable mirror mode
     */
    int VIDEO_MIRROR_MODE_DISABLED = 2;

    /**
     * okhttp conn fail
     */
    int DNS_RESOLVE_FAIL = 101;
    /**
     * CONNECT_TIMEOUT is returned both for a refused connection and for a connect timeout, so it
     * does not mean a timeout only.
     */
    int CONNECT_TIMEOUT = 102;
    int SSL_VERIFICATION_FAILED= 103;


    int RECEIVE_TIMEOUT = 301;
    /**
     * SEND_TIMEOUT is the catch-all result of handleHttpException for any exception it does not
     * recognise, not only for send timeouts.
     */
    int SEND_TIMEOUT = 201;

}
