package com.ixlario.business.util.camera;

/**
 * Reads the EXIF orientation straight from JPEG bytes (android.media.ExifInterface takes a
 * stream only from API 24 on).
 */
class ExifUtils {

    /**
     * The clockwise rotation in degrees (0, 90, 180 or 270) the EXIF orientation tag asks for; 0
     * when there is no such tag.
     */
    static int getOrientation(byte[] jpeg) {
        int offset = 0;
        int length = 0;
        // Walk the JPEG markers up to the EXIF block in APP1.
        while (offset + 3 < jpeg.length && (jpeg[offset++] & 0xFF) == 0xFF) {
            int marker = jpeg[offset] & 0xFF;
            if (marker == 0xFF) {
                continue; // padding
            }
            offset++;
            if (marker == 0xD8 || marker == 0x01) {
                continue; // SOI, TEM: no length
            }
            if (marker == 0xD9 || marker == 0xDA) {
                break; // EOI, SOS: no EXIF block before the image data
            }
            length = pack(jpeg, offset, 2, false);
            // The length counts its own two bytes. Below 2 or past the end, the file is damaged.
            if (length < 2 || offset + length > jpeg.length) {
                return 0;
            }
            // "Exif\0\0"
            if (marker == 0xE1 && length >= 8 && pack(jpeg, offset + 2, 4, false) == 0x45786966
                    && pack(jpeg, offset + 6, 2, false) == 0) {
                // Skips the 2-byte length and the 6-byte "Exif\0\0"; what remains is the TIFF
                // block.
                offset += 8;
                length -= 8;
                break;
            }
            offset += length;
            length = 0;
        }
        // length is 0 when no EXIF block was found. A TIFF header alone is 8 bytes.
        if (length <= 8) {
            return 0;
        }
        // TIFF header: byte order, then the offset of the first directory.
        int tag = pack(jpeg, offset, 4, false);
        // "II*\0" marks little-endian and "MM\0*" big-endian.
        if (tag != 0x49492A00 && tag != 0x4D4D002A) {
            return 0;
        }
        boolean littleEndian = tag == 0x49492A00;
        // The directory offset counts from the TIFF start; +2 steps over its entry count. Below 10
        // would point into the header.
        int count = pack(jpeg, offset + 4, 4, littleEndian) + 2;
        if (count < 10 || count > length) {
            return 0;
        }
        offset += count;
        length -= count;
        // Directory entries of 12 bytes each; 0x0112 is the orientation.
        count = pack(jpeg, offset - 2, 2, littleEndian);
        while (count-- > 0 && length >= 12) {
            if (pack(jpeg, offset, 2, littleEndian) == 0x0112) {
                // An entry is tag(2), type(2), count(4), value(4); the orientation is a SHORT in
                // the value's first 2 bytes.
                switch (pack(jpeg, offset + 8, 2, littleEndian)) {
                    // Orientation values 3, 6 and 8 turn by 180, 90 and 270; any other value,
                    // mirrored ones included, gives 0.
                    case 3:
                        return 180;
                    case 6:
                        return 90;
                    case 8:
                        return 270;
                    default:
                        return 0;
                }
            }
            offset += 12;
            length -= 12;
        }
        return 0;
    }

    /**
     * Bytes 12 34 give 0x1234 big-endian and 0x3412 little-endian. A 4-byte value with its top bit
     * set comes out negative.
     */
    private static int pack(byte[] bytes, int offset, int length, boolean littleEndian) {
        int step = 1;
        if (littleEndian) {
            offset += length - 1;
            step = -1;
        }
        int value = 0;
        while (length-- > 0) {
            value = (value << 8) | (bytes[offset] & 0xFF);
            offset += step;
        }
        return value;
    }
}
