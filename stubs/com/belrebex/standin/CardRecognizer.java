package com.belrebex.standin;

/**
 * Stand-in for the business-card recognition service (developer/image/recognize, reached through HttpStandin):
 * no served package reads cards, so this plain stand-in reads no text off the photo. Given a card photo the file
 * service keeps, it names the recognition of that photo (by the photo's md5) in the shape the app reads,
 * {"recognizeId": ID}; without a kept photo there is nothing to recognise.
 */
class CardRecognizer {

    /** The answer to a request to recognise the photo, or null when there is no photo. */
    static String recognize(byte[] photo) {
        return photo == null ? null : "{\"recognizeId\":\"" + Seed.md5Bytes(photo) + "\"}";
    }
}
