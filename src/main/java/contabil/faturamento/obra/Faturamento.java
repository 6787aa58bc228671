package contabil.faturamento.obra;

import componente.Acesso;
import componente.CampoValor;
import componente.Callback;
import componente.Util;

import contabil.BuscaCadastro;
import contabil.CadastroSimples;
import contabil.Global;

import javax.swing.JPanel;

/**
 * Register of the invoices (faturas) the órgão bills its clients (CONTABIL_FATURA): client, date,
 * due date, description, value and the bank account the client pays into. Recebimento records what
 * is paid of each; DlgEmissaoBoleto and DlgEmissaoNotaFiscal print them.
 */
public class Faturamento extends BuscaCadastro {

    static final String CLIENTES = "SELECT ID_CLIENTE, NOME FROM CONTABIL_CLIENTE WHERE ID_ORGAO = :orgao ORDER BY NOME";
    static final String CONTAS = "SELECT ID_CONTA, NOME || ' ' || COALESCE(NUMERO, '') FROM CONTABIL_CONTA WHERE ID_ORGAO = :orgao AND CAIXA = 'N' ORDER BY ID_CONTA";
    /** Open balance of the invoice F: its value less what was received. */
    static final String SALDO = "(F.VALOR - (SELECT COALESCE(SUM(R.VALOR), 0) FROM CONTABIL_FATURA_RECEBIMENTO R WHERE R.ID_FATURA = F.ID_FATURA AND R.ID_ORGAO = F.ID_ORGAO))";

    public Faturamento(Acesso acesso, Callback callback) {
        super(acesso, callback, "Faturamento", "CONTABIL_FATURA",
                "SELECT F.ID_FATURA, F.DATA, C.NOME, F.VENCIMENTO, F.VALOR, " + SALDO + ", F.NOTA_FISCAL, F.ID_ORGAO FROM CONTABIL_FATURA F\n"
                + "LEFT JOIN CONTABIL_CLIENTE C ON C.ID_CLIENTE = F.ID_CLIENTE AND C.ID_ORGAO = F.ID_ORGAO",
                "F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND F.ID_EXERCICIO = " + Global.exercicio,
                new String[]{"Fatura", "Data", "Cliente", "Vencimento", "Valor", "Em aberto", "Nota fiscal"},
                new String[]{"F.ID_FATURA", "F.DATA", "C.NOME", "F.VENCIMENTO", "F.VALOR", SALDO, "F.NOTA_FISCAL"},
                new int[]{4, 91, 12, 91, 8, 8, 4}, new int[]{70, 90, 300, 90, 100, 100, 80}, new String[]{"ID_FATURA", "ID_ORGAO"});
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        CadastroSimples cad = new CadastroSimples(acesso, "Fatura", "CONTABIL_FATURA", new String[]{"ID_FATURA", "ID_ORGAO"}, chave,
                new String[][]{{"Cliente", "ID_CLIENTE", CLIENTES}, {"Data", "DATA"}, {"Vencimento", "VENCIMENTO"}, {"Descrição", "DESCRICAO"},
                    {"Valor", "VALOR"}, {"Conta para pagamento", "ID_CONTA", CONTAS}},
                "ID_FATURA", "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id),
                new CampoValor(Global.Orgao.id, "ID_ORGAO"), new CampoValor(String.valueOf(Global.exercicio), "ID_EXERCICIO"));
        cad.setCallback(aoFechar);
        return cad;
    }
}
