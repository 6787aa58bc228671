// Replacement written for this program: the bidding process search of the shared module; the program uses its Processo (the chosen process).
package comum.licitacao;

import javax.swing.JDialog;

/** Search of bidding processes; Processo is the process chosen in it. */
public class DlgBuscaProcesso extends JDialog {

    /** A bidding process (LICITACAO_PROCESSO) by its number and modality. */
    public static class Processo {

        private final String id_processo;
        private final String id_modalidade;

        public Processo(String id_processo, String id_modalidade) {
            this.id_processo = id_processo;
            this.id_modalidade = id_modalidade;
        }

        public String getId_processo() {
            return id_processo;
        }

        public String getId_modalidade() {
            return id_modalidade;
        }
    }
}
