package contabil.faturamento.obra;

import componente.Acesso;

import contabil.DlgRelatorioBase;
import contabil.Global;

import java.awt.Frame;

import javax.swing.JComboBox;

/** Listing of the invoices still open at a date (value less what was received by then), of one client or all. */
public class DlgFaturaAberto extends DlgRelatorioBase {

    private final JComboBox cbCliente;

    public DlgFaturaAberto(Frame dono, Acesso acesso) {
        super(dono, acesso, "Faturas em Aberto");
        dtFinal = adicionar("Posição em:", campoData(hojeNoExercicio()));
        cbCliente = adicionar("Cliente:", comboSql("SELECT ID_CLIENTE, NOME FROM CONTABIL_CLIENTE WHERE ID_ORGAO = ? ORDER BY NOME", true, Global.Orgao.id));
        montar();
        setLocationRelativeTo(dono);
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        String cliente = id(cbCliente);
        String recebido = "(SELECT COALESCE(SUM(R.VALOR), 0) FROM CONTABIL_FATURA_RECEBIMENTO R WHERE R.ID_FATURA = F.ID_FATURA AND R.ID_ORGAO = F.ID_ORGAO AND R.DATA <= ?)";
        java.sql.Date data = data2();
        String sql = "SELECT F.ID_FATURA AS FATURA, F.DATA, F.VENCIMENTO, C.NOME AS CLIENTE, F.VALOR, " + recebido + " AS RECEBIDO, F.VALOR - " + recebido
                + " AS EM_ABERTO\nFROM CONTABIL_FATURA F LEFT JOIN CONTABIL_CLIENTE C ON C.ID_CLIENTE = F.ID_CLIENTE AND C.ID_ORGAO = F.ID_ORGAO\n"
                + "WHERE F.ID_ORGAO = ? AND F.DATA <= ? AND F.VALOR > " + recebido + (cliente.isEmpty() ? "" : " AND F.ID_CLIENTE = ?")
                + "\nORDER BY C.NOME, F.VENCIMENTO, F.ID_FATURA";
        Object[] p = cliente.isEmpty() ? new Object[]{data, data, Global.Orgao.id, data, data}
                : new Object[]{data, data, Global.Orgao.id, data, data, Integer.valueOf(cliente)};
        exibirListagem(visualizar, "Posição em " + dtFinal.getText(), sql, p);
    }
}
