/*
 * A TLV header of two short fields, type and length, 4 bytes together.
 */
package com.Player.Source;

final class TLV_Header {
    short tlv_type;
    short tlv_len;   
}
