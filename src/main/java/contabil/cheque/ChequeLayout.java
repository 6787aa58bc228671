/*
 * Search grid and edit form for cheque print layouts, each tied to a bank. The grid has no filter,
 * so every layout is listed whatever the órgão or exercício. The form stores a line and a column
 * for each printed element.
 */
package contabil.cheque;

import componente.Acesso;
import componente.Callback;

import contabil.BuscaCadastro;
import contabil.CadastroSimples;

import javax.swing.JPanel;

/**
 * Register of the cheque layouts of each bank (CONTABIL_CHEQUE_LAYOUT): the line and column where
 * the value, the value in words, the payee and the place and date are printed.
 */
public class ChequeLayout extends BuscaCadastro {

    public ChequeLayout(Acesso acesso, Callback callback) {
        // The null filter lists every layout. The int arrays give the SQL types of the three
        // columns (INTEGER, VARCHAR, INTEGER) in the order of the titles.
        super(acesso, callback, "Layouts de Cheques", "CONTABIL_CHEQUE_LAYOUT",
                "SELECT L.ID_LAYOUT, L.NOME, L.ID_BANCO FROM CONTABIL_CHEQUE_LAYOUT L", null,
                new String[]{"Código", "Nome", "Banco"}, new String[]{"L.ID_LAYOUT", "L.NOME", "L.ID_BANCO"},
                new int[]{4, 12, 4}, new int[]{80, 400, 80}, new String[]{"ID_LAYOUT"});
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        // The bank field takes its options from CONTABIL_BANCO ordered by name. Unlike Cheque, no
        // órgão value is attached, matching the unfiltered grid.
        CadastroSimples cad = new CadastroSimples(acesso, "Layout de Cheque", "CONTABIL_CHEQUE_LAYOUT", new String[]{"ID_LAYOUT"}, chave,
                new String[][]{{"Nome", "NOME"}, {"Banco", "ID_BANCO", "SELECT ID_BANCO, NOME FROM CONTABIL_BANCO ORDER BY NOME"},
                    {"Valor: linha", "VALOR_LINHA"}, {"Valor: coluna", "VALOR_COLUNA"},
                    {"Extenso: linha", "EXTENSO_LINHA"}, {"Extenso: coluna", "EXTENSO_COLUNA"},
                    {"Favorecido: linha", "FAVORECIDO_LINHA"}, {"Favorecido: coluna", "FAVORECIDO_COLUNA"},
                    {"Cidade e data: linha", "DATA_LINHA"}, {"Cidade e data: coluna", "DATA_COLUNA"}},
                "ID_LAYOUT", null);
        cad.setCallback(aoFechar);
        return cad;
    }
}
