/*
 * A report dialog that prints payment slips of the current órgão's invoices. It lists invoices due
 * within the chosen period that still have an open balance, for one client or all. ok builds the
 * query and its parameter list in matching order, then hands both to exibirListagem.
 */
package contabil.faturamento.obra;

import componente.Acesso;

import contabil.DlgRelatorioBase;
import contabil.Global;

import java.awt.Frame;

import javax.swing.JComboBox;

/**
 * Prints the payment slips (boletos) of the open invoices due in the period, of one client or all:
 * the invoice number as "nosso número", due date, payer, the bank account to pay into and the
 * amount still open.
 */
public class DlgEmissaoBoleto extends DlgRelatorioBase {

    private final JComboBox cbCliente;

    public DlgEmissaoBoleto(Frame dono, Acesso acesso) {
        super(dono, acesso, "Emissão de Boletos");
        adicionarPeriodo();
        // Uses a combo with an empty first item, which means all clients.
        cbCliente = adicionar("Cliente:", comboSql("SELECT ID_CLIENTE, NOME FROM CONTABIL_CLIENTE WHERE ID_ORGAO = ? ORDER BY NOME", true, Global.Orgao.id));
        montar();
        setLocationRelativeTo(dono);
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        String cliente = id(cbCliente);
        // In SQL a concatenation with NULL is NULL, so a missing digit drops the hyphen: agência
        // 1234 gives 1234, and 1234 with digit 5 gives 1234-5.
        String sql = "SELECT F.ID_FATURA AS NOSSO_NUMERO, F.VENCIMENTO, C.NOME AS SACADO, C.CPF_CNPJ, B.NOME AS BANCO,\n"
                + "CT.AGENCIA || COALESCE('-' || CT.DIGITO_AGENCIA, '') AS AGENCIA, CT.NUMERO || COALESCE('-' || CT.DIGITO_CONTA, '') AS CONTA,\n"
                + Faturamento.SALDO + " AS VALOR\nFROM CONTABIL_FATURA F\n"
                + "LEFT JOIN CONTABIL_CLIENTE C ON C.ID_CLIENTE = F.ID_CLIENTE AND C.ID_ORGAO = F.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_CONTA CT ON CT.ID_CONTA = F.ID_CONTA AND CT.ID_ORGAO = F.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_BANCO B ON B.ID_BANCO = CT.ID_BANCO\n"
                + "WHERE F.ID_ORGAO = ? AND F.VENCIMENTO BETWEEN ? AND ? AND " + Faturamento.SALDO + " > 0" + (cliente.isEmpty() ? "" : " AND F.ID_CLIENTE = ?")
                + "\nORDER BY F.VENCIMENTO, F.ID_FATURA";
        exibirListagem(visualizar, "Cedente: " + Global.Orgao.nome + " - Vencimentos: " + dtInicial.getText() + " a " + dtFinal.getText(), sql,
                cliente.isEmpty() ? new Object[]{Global.Orgao.id, data1(), data2()} : new Object[]{Global.Orgao.id, data1(), data2(), Integer.valueOf(cliente)});
    }
}
