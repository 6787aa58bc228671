/*
 * One combo lists the órgão's agreements. At OK the chosen agreement's id filters a one-row
 * listing from CONTABIL_CONVENIO.
 */
package contabil;

import componente.Acesso;
import javax.swing.JComboBox;

/** Cover sheet (capa) of the process of an agreement (convênio): its identification, parties, object, value and term. */
public class DlgCapaProcesso extends DlgRelatorioBase {

    private final JComboBox cbConvenio;

    public DlgCapaProcesso(Acesso acesso) {
        super(null, acesso, "CAPA DE PROCESSO");
        // Each item is the id with "processo convenente"; each part is wrapped in COALESCE, so a
        // null one does not make the whole label null.
        cbConvenio = adicionar("Convênio:", comboSql("SELECT ID_CONVENIO, COALESCE(NUM_PROCESSO, '') || ' ' || COALESCE(CONVENENTE, '') FROM CONTABIL_CONVENIO"
                + " WHERE ID_ORGAO = ? ORDER BY ID_CONVENIO", false, Global.Orgao.id));
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // The subtitle shows the item text, while the query takes the id from id(cbConvenio).
        // OBJETO is cut to its first 300 characters.
        exibirListagem(visualizar, "Convênio " + cbConvenio.getSelectedItem(), "SELECT C.ID_CONVENIO AS CONVENIO, C.NUM_PROCESSO AS PROCESSO, C.CONVENENTE,"
                + " C.CPF_CNPJ, SUBSTRING(C.OBJETO FROM 1 FOR 300) AS OBJETO, C.VALOR, C.DT_ASSINATURA AS ASSINATURA,"
                + " C.DT_VIGENCIA_INICIAL || ' a ' || C.DT_VIGENCIA_FINAL AS VIGENCIA\n"
                + "FROM CONTABIL_CONVENIO C WHERE C.ID_ORGAO = ? AND C.ID_CONVENIO = ?", Global.Orgao.id, id(cbConvenio));
    }
}
