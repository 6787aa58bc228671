/*
 * Form over CONTABIL_LEI keyed by ID_LEI. It can also tell a listener the number of a law just
 * inserted, through its own Callback interface.
 */
package contabil;

import componente.Acesso;

/**
 * Form of a law (CONTABIL_LEI): number, date, publication and validity.
 */
public class LeiCad extends CadastroSimples {

    /** Told the number of the law just registered. */
    public interface Callback {

        void acao(String id_lei);
    }

    /**
     * Null unless set. When set, it is called only after an insertion, never after an edit.
     */
    private Callback callbackNovaLei;

    public LeiCad(Acesso acesso, String[] chave) {
        super(acesso, "Lei", "CONTABIL_LEI", new String[]{"ID_LEI"}, chave, new String[][]{{"Número da lei", "ID_LEI"}, {"Data", "DATA"},
            {"Data de publicação", "DT_PUBLICACAO"}, {"Data de vigência", "DT_VIGENCIA"}}, null, null);
        // The number is the key, so it can be typed only on a new law (chave null) and is locked
        // when editing.
        getCampo("ID_LEI").setEnabled(chave == null);
    }

    public void setCallbackNovoRegistro(Callback callbackNovaLei) {
        this.callbackNovaLei = callbackNovaLei;
    }

    @Override
    protected void aoInserir() {
        // The inherited insertion runs first, so the listener is told the number after the
        // insertion handling is done.
        super.aoInserir();
        if (callbackNovaLei != null) {
            callbackNovaLei.acao(getTexto("ID_LEI"));
        }
    }
}
