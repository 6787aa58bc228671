/*
 * Declares a package-private class in contabil whose static createStatement returns Object.
 */
package contabil;

class transacao {

    static Object createStatement() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
