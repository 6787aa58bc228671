// Replacement written for this program: the print-out of the bank reconciliation (CONTABIL_MOVIMENTO_BANCO by bank account).
package comum;

import componente.Acesso;

import java.awt.Window;

/** Per bank account of the organ: receipts and payments of the period and the balance on its last day. */
public class DlgConciliacaoBanco extends DlgRelatorio {

    private final String id_orgao;
    private final int id_exercicio;

    public DlgConciliacaoBanco(Acesso acesso, Window owner, String id_orgao, int id_exercicio, String entidade, String rodape, String usuario) {
        super(owner, acesso, "Conciliação Bancária");
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        periodo(id_exercicio);
        montar();
    }

    @Override
    protected void imprimir() {
        String soma = "(SELECT COALESCE(SUM(M.VALOR), 0) FROM CONTABIL_MOVIMENTO_BANCO M WHERE M.ID_CONTA = C.ID_CONTA AND M.ID_ORGAO = C.ID_ORGAO "
                + "AND M.ID_EXERCICIO = ? AND M.ESPECIE = ";
        Listagem.exibir(acesso, getTitle(), getPeriodo(), new String[]{"Conta", "Nome", "Agência/Número", "Entradas", "Saídas", "Saldo"},
                "SELECT C.ID_CONTA, C.NOME, C.AGENCIA || ' / ' || C.NUMERO, "
                + soma + "'D' AND M.DATA BETWEEN ? AND ?), " + soma + "'R' AND M.DATA BETWEEN ? AND ?), "
                + soma + "'D' AND M.DATA <= ?) - " + soma + "'R' AND M.DATA <= ?) "
                + "FROM CONTABIL_CONTA C WHERE C.ID_ORGAO = ? AND COALESCE(C.CAIXA, 'N') = 'N' ORDER BY C.ID_CONTA",
                id_exercicio, getDataInicial(), getDataFinal(), id_exercicio, getDataInicial(), getDataFinal(),
                id_exercicio, getDataFinal(), id_exercicio, getDataFinal(), id_orgao);
    }
}
