/*
 * Gathers a month, an account and print options, and builds a literal account query. It passes
 * that query to RptConciliacao with the month, the modelo and the option flags.
 */
package contabil;

import componente.Acesso;
import componente.EddyFormattedTextField;
import java.awt.Frame;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import relatorio.RptConciliacao;

/**
 * Bank reconciliation (conciliação bancária) of the month for one account or all accounts of the
 * órgão: RptConciliacao in the layout modelo passed by the menu (1 or 2), optionally with another
 * reference date printed and with the internal control signature.
 */
public class DlgImprimirConciliacao extends DlgRelatorioBase {

    /**
     * Passed to RptConciliacao unchanged.
     */
    private final int modelo;
    private final JComboBox cbMes, cbConta;
    private final JCheckBox chkAlterarData, chkControleInterno;
    private final EddyFormattedTextField txtData;

    public DlgImprimirConciliacao(Acesso acesso, int modelo) {
        // Same as the other constructor, with no owner Frame.
        this(null, acesso, modelo);
    }

    public DlgImprimirConciliacao(Frame dono, Acesso acesso, int modelo) {
        super(dono, acesso, "CONCILIAÇÃO BANCÁRIA");
        this.modelo = modelo;
        cbMes = adicionar("Mês:", comboMes());
        cbConta = adicionar("Conta:", comboSql("SELECT ID_CONTA, NUMERO || ' ' || NOME FROM CONTABIL_CONTA WHERE ID_ORGAO = ? ORDER BY ID_CONTA", true, Global.Orgao.id));
        chkAlterarData = adicionar(null, check("Imprimir outra data de referência", false));
        txtData = adicionar("Data de referência:", campoData(""));
        chkControleInterno = adicionar(null, check("Assinatura do controle interno", false));
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        String conta = id(cbConta);
        // With no account chosen, every account of orgaos() not marked ATIVO 'N' is included, and
        // a null ATIVO counts as included. With an account chosen, only that id is used, after
        // Integer.parseInt turns it into a number.
        String sql = "SELECT B.NOME, C.NOME, C.NUMERO, C.ID_CONTA, C.AGENCIA, C.DIGITO_AGENCIA, C.DIGITO_CONTA\n"
                + "FROM CONTABIL_CONTA C LEFT JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO\nWHERE C.ID_ORGAO = " + orgaos()
                + (conta.isEmpty() ? " AND COALESCE(C.ATIVO, 'S') <> 'N'" : " AND C.ID_CONTA = " + Integer.parseInt(conta)) + "\nORDER BY C.ID_CONTA";
        // The reference date is read and checked only when the box is ticked; otherwise the report
        // gets null and txtData is ignored.
        String dataRef = chkAlterarData.isSelected() ? data(txtData, "a data de referência") : null;
        new RptConciliacao(acesso, visualizar, sql, mes(cbMes), modelo, chkAlterarData.isSelected(), dataRef, this, chkControleInterno.isSelected()).exibirRelatorio();
    }
}
