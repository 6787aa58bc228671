/*
 * Declares a package-private class in contabil whose static addItem takes an eddydata Valor.
 */
package contabil;

import eddydata.sql.Valor;

class txtPpa {

    static void addItem(Valor v) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
