package com.belrebex.standin;

/**
 * Stand-in for the business-card recognition service (developer/image/recognize, reached through HttpStandin):
 * no served package reads cards, so this plain stand-in reads no text off the photo. Given a card photo the file
 * service keeps, it names the recognition of that photo (by the photo's md5) in the shape the app reads,
 * {"recognizeId": ID}, and makes its result for the asking user, which the AACE server pushes to that user
 * (Rolodex.notifyRecognized): code 200, the photo's address and a new card in the app's shape (cardId, name,
 * tips, createTime) that holds nothing read off the photo, only the photo's address as its remark (tips);
 * without a kept photo there is nothing to recognise.
 */
class CardRecognizer {

    /** The answer to a request to recognise the photo, or null when there is no photo. */
    static String recognize(byte[] photo) {
        return photo == null ? null : "{\"recognizeId\":\"" + Seed.md5Bytes(photo) + "\"}";
    }

    /** The result of recognising the photo at url, as pushed: code, the photo's address, the card. */
    static Object[] result(String url) {
        return new Object[]{"200", url, HttpStandin.json("cardId", java.util.UUID.randomUUID().toString(), "name", "", "tips", url,
                "createTime", System.currentTimeMillis())};
    }
}
