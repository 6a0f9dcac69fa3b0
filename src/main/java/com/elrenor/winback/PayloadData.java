/*
 * Supplies one fixed block of Base64-encoded text through a single method that takes no input and
 * keeps no state. The text is written as many string literals joined with +, and the class has no
 * fields, so every call yields the same value. Nothing here decodes the text. A caller that needs
 * the bytes must decode it itself, and the embedded line breaks come along with the string.
 */
package com.elrenor.winback;

/**
 * The class is package-private and neither extends nor implements anything, so only code in
 * com.elrenor.winback can reach it. It is not an EncodedPayload, even though its method returns
 * text of the kind EncodedPayload.decodeData expects from getEncodedData.
 */
class PayloadData {
    /**
     * Because the method is final, no subclass can override it, so the text stays fixed for
     * subclass instances too. Every operand is a string literal, so the result is a constant
     * expression under the Java language rules. Each call therefore returns the same interned
     * String object rather than building a new one, and comparing two results with == gives true.
     */
    final String getEncodedText() {
        // The pieces use only Base64 alphabet characters. Every piece except the last ends in a \n
        // escape, so the returned string is split into lines, and the last piece ends with a
        // single = pad. One pad character means the encoded byte count leaves a remainder of two
        // when divided by three, so the final four-character group carries two bytes. A decoder
        // that rejects newlines would fail on this text unless they are stripped first. A decoder
        // that skips them, such as android.util.Base64 with DEFAULT flags, reads the text as one
        // continuous stream.
        return "" +
        "ICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAg\n" +
        "ICAgICAgIAogICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAg\n" +
        "ICAgICAgICAgICAgICAgCiAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAg\n" +
        "ICAgICAgICAgICAgICAgICAgICAgICAKICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAg\n" +
        "ICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgIAogICAgICAgICAgICAgICAgICAgICAgICAg\n" +
        "IGBgLDo7Ozs7OzosYCAgICAgICAgICAgICAgICAgICAgICAgICAgCiAgICAgICAgICAgICAgICAg\n" +
        "ICAgICAgYDo7JysrKysrKysrKysnJzs6YCAgICAgICAgICAgICAgICAgICAgICAKICAgICAgICAg\n" +
        "ICAgICAgICAgICBgOjsnKysrKysrKysrKysrKysrKysnOy4gICAgICAgICAgICAgICAgICAgIAog\n" +
        "ICAgICAgICAgICAgICAgICBgOycrKysrKysrKysrKysrKysrKysrKysrKzssICAgICAgICAgICAg\n" +
        "ICAgICAgCiAgICAgICAgICAgICAgICAgLCcrKysrKysrKysrKysrKysrKysrKysrKysrKys7YCAg\n" +
        "ICAgICAgICAgICAgICAKICAgICAgICAgICAgICAgYDsrKysrKysrKysrKysrKysrKysrKysrKysr\n" +
        "KysrKysnOiAgICAgICAgICAgICAgIAogICAgICAgICAgICAgIGAnKysrKysrKysrKysrKysrKysr\n" +
        "KysrKysrKysrKysrKysrO2AgICAgICAgICAgICAgCiAgICAgICAgICAgICA6JysrKysrKysrKysr\n" +
        "KysrKysrKysrKysrKysrKysrKysrKysrO2AgICAgICAgICAgICAKICAgICAgICAgICAgOisrKysr\n" +
        "KysrKysrKysrKysrKysrKysrKysrKysrKysrKysrKysrJ2AgICAgICAgICAgIAogICAgICAgICAg\n" +
        "IDorKysrKysrKysrKysrKysrKysrKysrKysrKysrKysrKysrKysrKysrJ2AgICAgICAgICAgCiAg\n" +
        "ICAgICAgICBgKysrKysrKysrKysrKysrKysrKysrKysrKysrKysrKysrKysrKysrKysrJ2AgICAg\n" +
        "ICAgICAKICAgICAgICAgYCcrKysrKysrKysrKysrKysrKysrKysrKysrKysrKysrKysrKysrKysr\n" +
        "KysrOyAgICAgICAgIAogICAgICAgIGA7KysrKysrKysrKysrKysrKysrKysrKysrKysrKysrKysr\n" +
        "KysrKysrKysrKysrLCAgICAgICAgCiAgICAgICAgLCsrKysrKysrKysrKysrKysrKysrKysrKysr\n" +
        "KysrKysrKysrKysrKysrKysrKysrYCAgICAgICAKICAgICAgIGArKysrKysrKysrKysrKywsKysr\n" +
        "KysrKysrKysrKysrKycsOysrKysrKysrKysrKysnYCAgICAgIAogICAgICAgOysrKysrKysrKysr\n" +
        "KzogICAgJysrKysrKysrKysrKysgICAgICsrKysrKysrKysrKytgICAgICAgCiAgICAgIGArKysr\n" +
        "KysrKysrKysrICAgICAgKysrKysrKysrKysrJyAgICAgYCsrKysrKysrKysrKydgICAgICAKICAg\n" +
        "ICAgOisrKysrKysrKysrKycgICAgICArKysrKysrKysrKysuICAgICAgKysrKysrKysrKysrK2Ag\n" +
        "ICAgIAogICAgIGArKysrKysrKysrKysrJyAgICAgICsrKysrKysrKysrKy4gICAgICArKysrKysr\n" +
        "KysrKysrOyAgICAgCiAgICAgYCsrKysrKysrKysrKysnICAgICAgKysrKysrKysrKysrLiAgICAg\n" +
        "ICsrKysrKysrKysrKysrYCAgICAKICAgICA7KysrKysrKysrKysrKycgICAgICArKysrKysrKysr\n" +
        "KysuICAgICAgKysrKysrKysrKysrKytgICAgIAogICAgYCsrKysrKysrKysrKysrJyAgICAgICsr\n" +
        "KysrKysrKysrKy4gICAgICArKysrKysrKysrKysrKzsgICAgCiAgICBgKysrKysrKysrKysrKysn\n" +
        "ICAgICAgKysrKysrKysrKysrLiAgICAgICsrKysrKysrKysrKysrK2AgICAKICAgIC4rKysrKysr\n" +
        "KysrKysrKycgICAgICArKysrKysrKysrKysuICAgICAgKysrKysrKysrKysrKysrYCAgIAogICAg\n" +
        "OisrKysrKysrKysrKysrJyAgICAgICsrKysrKysrKysrKy4gICAgICArKysrKysrKysrKysrKytg\n" +
        "ICAgCiAgIGAnKysrKysrKysrKysrKysnICAgICAgKysrKysrKysrKysrLiAgICAgICsrKysrKysr\n" +
        "KysrKysrK2AgICAKICAgYCsrKysrKysrKysrKysrKycgICAgICArKysrKysrKysrKysuICAgICAg\n" +
        "KysrKysrKysrKysrKysrYCAgIAogICBgKysrKysrKysrKysrKysrJyAgICAgICsrKysrKysrKysr\n" +
        "Ky4gICAgICArKysrKysrKysrKysrKytgICAgCiAgIGArKysrKysrKyAgICAgICAgICAgICAgICAg\n" +
        "ICAgICAgICAgICAgICAgICAgICAgICAnKysrKysrK2AgICAKICAgYCsrKysrKysrYCAgICAgICAg\n" +
        "ICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICcrKysrKysrYCAgIAogICBgKysrKysrKysu\n" +
        "ICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgKysrKysrKytgICAgCiAgIGAn\n" +
        "KysrKysrKzsgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICArKysrKysrK2Ag\n" +
        "ICAKICAgYDorKysrKysrKyAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICsr\n" +
        "KysrKysrYCAgIAogICAgYCsrKysrKysrICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAg\n" +
        "ICAgICBgKysrKysrKytgICAgCiAgICBgKysrKysrKysgICAgICAgICAgICAgICAgICAgICAgICAg\n" +
        "ICAgICAgICAgICAgIDsrKysrKysrK2AgICAKICAgIGArKysrKysrKycgICAgICAgICAgICAgICAg\n" +
        "ICAgICAgICAgICAgICAgICAgICAgKysrKysrKys6YCAgIAogICAgYDsrKysrKysrKyAgICAgICAg\n" +
        "ICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICwrKysrKysrK2AgICAgCiAgICAgYCsrKysrKysr\n" +
        "OyAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgKysrKysrKysrYCAgICAKICAgICBg\n" +
        "KysrKysrKysrICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgIDorKysrKysrKztgICAg\n" +
        "IAogICAgIGA6KysrKysrKysrICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgKysrKysr\n" +
        "KysrYCAgICAgCiAgICAgIGArKysrKysrKys6ICAgICAgICAgICAgICAgICAgICAgICAgICAgICAg\n" +
        "ICsrKysrKysrKydgICAgICAKICAgICAgYDorKysrKysrKysuICAgICAgICAgICAgICAgICAgICAg\n" +
        "ICAgICAgICAnKysrKysrKysrYGAgICAgIAogICAgICAgYCMrKysrKysrKytgICAgICAgICAgICAg\n" +
        "ICAgICAgICAgICAgICAgJysrKysrKysrKztgICAgICAgCiAgICAgICBgLisrKysrKysrKysuICAg\n" +
        "ICAgICAgICAgICAgICAgICAgICAgICcrKysrKysrKysjYGAgICAgICAKICAgICAgICBgJysrKysr\n" +
        "KysrKysnICAgICAgICAgICAgICAgICAgICAgICArKysrKysrKysrKy5gICAgICAgIAogICAgICAg\n" +
        "IGBgIysrKysrKysrKysrYCAgICAgICAgICAgICAgICAgICA6KysrKysrKysrKys6YCAgICAgICAg\n" +
        "CiAgICAgICAgIGBgIysrKysrKysrKysrK2AgICAgICAgICAgICAgICA6KysrKysrKysrKysrK2Ag\n" +
        "ICAgICAgICAKICAgICAgICAgIGAuKysrKysrKysrKysrKys7YCAgICAgICAgIC4nKysrKysrKysr\n" +
        "KysrKyNgYCAgICAgICAgIAogICAgICAgICAgIGAuIysrKysrKysrKysrKysrKysrKysrKysrKysr\n" +
        "KysrKysrKysrKysjYGAgICAgICAgICAgCiAgICAgICAgICAgIGAuIysrKysrKysrKysrKysrKysr\n" +
        "KysrKysrKysrKysrKysrKysrK2BgICAgICAgICAgICAKICAgICAgICAgICAgIGBgKysrKysrKysr\n" +
        "KysrKysrKysrKysrKysrKysrKysrKysrIztgYCAgICAgICAgICAgIAogICAgICAgICAgICAgIGBg\n" +
        "OiMrKysrKysrKysrKysrKysrKysrKysrKysrKysrKyMuYGAgICAgICAgICAgICAgCiAgICAgICAg\n" +
        "ICAgICAgIGBgLiMrKysrKysrKysrKysrKysrKysrKysrKysrKyM7YGAgICAgICAgICAgICAgICAK\n" +
        "ICAgICAgICAgICAgICAgICBgYC4jKysrKysrKysrKysrKysrKysrKysrKyMrLmBgICAgICAgICAg\n" +
        "ICAgICAgIAogICAgICAgICAgICAgICAgICBgYGAuKyMrKysrKysrKysrKysrKysrIyM7LmBgICAg\n" +
        "ICAgICAgICAgICAgICAgCiAgICAgICAgICAgICAgICAgICAgYGBgYC4nIyMjKysrKysrKyMjIzsu\n" +
        "YGBgICAgICAgICAgICAgICAgICAgICAKICAgICAgICAgICAgICAgICAgICAgICBgYGBgLi4uLi4u\n" +
        "Li4uLmBgYGBgICAgICAgICAgICAgICAgICAgICAgIAogICAgICAgICAgICAgICAgICAgICAgICAg\n" +
        "IGBgYGBgYGBgYGBgYCAgICAgICAgICAgICAgICAgICAgICAgICAgCiAgICAgICAgICAgICAgICAg\n" +
        "ICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAKICAgICAgICAg\n" +
        "ICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgIAo=";
    }
}
