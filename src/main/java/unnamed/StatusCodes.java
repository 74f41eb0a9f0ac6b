/*
 * Shared int codes: connection states use zero and negative values, and PHOTO_REQUEST is 1.
 */
package unnamed;

public interface StatusCodes {

    int OFFLINE = -1;
    int ONLINE = 0;
    int ONLINE_PAIRED = -2;
    int ONLINE_PAIRING = -3;
    int ONLINE_PAIRED_DENY = -4;
    int ONLINE_REMOTE_CONTROL = -5;
    int STATUS_MINUS_6 = -6;
    int STATUS_MINUS_7 = -7;

    int PHOTO_REQUEST = 1;

}
