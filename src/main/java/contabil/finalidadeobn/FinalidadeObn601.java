package contabil.finalidadeobn;

import componente.Acesso;
import componente.Callback;

import contabil.BuscaCadastro;

import javax.swing.JPanel;

/**
 * Register of the payment purposes of the OBN 601 file (CONTABIL_FINALIDADE_OBN), edited in
 * FinalidadeObn601Cad.
 */
public class FinalidadeObn601 extends BuscaCadastro {

    public FinalidadeObn601(Acesso acesso, Callback callback) {
        super(acesso, callback, "Finalidades OBN 601", "CONTABIL_FINALIDADE_OBN",
                "SELECT ID_FINALIDADE, CODIGO, FINALIDADE, ABREV FROM CONTABIL_FINALIDADE_OBN", null,
                new String[]{"Número", "Código", "Finalidade", "Abreviação"}, new String[]{"ID_FINALIDADE", "CODIGO", "FINALIDADE", "ABREV"},
                new int[]{4, 12, 12, 12}, new int[]{80, 100, 400, 150}, new String[]{"ID_FINALIDADE"});
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        FinalidadeObn601Cad cad = new FinalidadeObn601Cad(acesso, chave);
        cad.setCallback(aoFechar);
        return cad;
    }
}
