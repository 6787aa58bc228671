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
 * Register of what the clients paid of their invoices (CONTABIL_FATURA_RECEBIMENTO): invoice,
 * date, value and document; an invoice is open while its receipts do not reach its value.
 */
public class Recebimento extends BuscaCadastro {

    public Recebimento(Acesso acesso, Callback callback) {
        super(acesso, callback, "Recebimento de Faturas", "CONTABIL_FATURA_RECEBIMENTO",
                "SELECT R.ID_RECEBIMENTO, R.DATA, R.ID_FATURA, C.NOME, R.VALOR, R.DOCUMENTO, R.ID_ORGAO FROM CONTABIL_FATURA_RECEBIMENTO R\n"
                + "LEFT JOIN CONTABIL_FATURA F ON F.ID_FATURA = R.ID_FATURA AND F.ID_ORGAO = R.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_CLIENTE C ON C.ID_CLIENTE = F.ID_CLIENTE AND C.ID_ORGAO = F.ID_ORGAO",
                "R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND extract(year from R.DATA) = " + Global.exercicio,
                new String[]{"Código", "Data", "Fatura", "Cliente", "Valor", "Documento"},
                new String[]{"R.ID_RECEBIMENTO", "R.DATA", "R.ID_FATURA", "C.NOME", "R.VALOR", "R.DOCUMENTO"},
                new int[]{4, 91, 4, 12, 8, 12}, new int[]{70, 90, 70, 300, 100, 150}, new String[]{"ID_RECEBIMENTO", "ID_ORGAO"});
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        CadastroSimples cad = new CadastroSimples(acesso, "Recebimento de Fatura", "CONTABIL_FATURA_RECEBIMENTO", new String[]{"ID_RECEBIMENTO", "ID_ORGAO"},
                chave, new String[][]{{"Fatura", "ID_FATURA", "SELECT F.ID_FATURA, C.NOME || ' - ' || F.VALOR FROM CONTABIL_FATURA F"
                    + " LEFT JOIN CONTABIL_CLIENTE C ON C.ID_CLIENTE = F.ID_CLIENTE AND C.ID_ORGAO = F.ID_ORGAO WHERE F.ID_ORGAO = :orgao ORDER BY F.ID_FATURA"},
                    {"Data", "DATA"}, {"Valor", "VALOR"}, {"Documento", "DOCUMENTO"}},
                "ID_RECEBIMENTO", "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id), new CampoValor(Global.Orgao.id, "ID_ORGAO"));
        cad.setCallback(aoFechar);
        return cad;
    }
}
