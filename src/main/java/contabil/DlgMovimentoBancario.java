package contabil;

import componente.Acesso;
import javax.swing.JComboBox;

/** Bank movements of the period of one account (or of all), with the kind, document and history. */
public class DlgMovimentoBancario extends DlgRelatorioBase {

    private final JComboBox cbConta;

    public DlgMovimentoBancario(Acesso acesso) {
        super(null, acesso, "MOVIMENTO BANCÁRIO");
        adicionarPeriodo();
        cbConta = adicionar("Conta:", comboSql("SELECT ID_CONTA, NUMERO || ' ' || NOME FROM CONTABIL_CONTA WHERE ID_ORGAO = ? ORDER BY ID_CONTA", true, Global.Orgao.id));
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        String conta = id(cbConta);
        // The account placeholder is appended only when an account is chosen. Only the else branch
        // below passes the account id, which keeps the count of ? marks equal to the parameters.
        String sql = "SELECT M.DATA, M.ID_CONTA AS CONTA, M.TIPO, M.DOCUMENTO, M.HISTORICO,\n"
                + "CASE WHEN M.ESPECIE = 'D' THEN M.VALOR END AS DEPOSITO, CASE WHEN M.ESPECIE = 'R' THEN M.VALOR END AS RETIRADA\n"
                + "FROM CONTABIL_MOVIMENTO_BANCO M WHERE M.ID_ORGAO = ? AND M.ID_EXERCICIO = ? AND M.DATA BETWEEN ? AND ?"
                + (conta.isEmpty() ? "" : " AND M.ID_CONTA = ?") + "\nORDER BY M.ID_CONTA, M.DATA, M.ID_REGBANCO";
        if (conta.isEmpty()) {
            exibirListagem(visualizar, periodo(), sql, Global.Orgao.id, Global.exercicio, data1(), data2());
        } else {
            // The subtitle carries the account's combo text ("id - name"), and the id is bound as
            // an Integer.
            exibirListagem(visualizar, periodo() + "   Conta: " + cbConta.getSelectedItem(), sql, Global.Orgao.id, Global.exercicio, data1(), data2(), Integer.valueOf(conta));
        }
    }
}
