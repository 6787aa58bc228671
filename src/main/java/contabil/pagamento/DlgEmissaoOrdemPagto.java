/*
 * Asks for a first and a last ordem number and lists the items of every ordem in that range, using
 * the órgão and exercício passed to the constructor rather than the global ones.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Util;

import comum.DlgRelatorio;
import comum.Listagem;

import javax.swing.JTextField;

/**
 * Emission of the ordens de pagamento of a range of numbers (of the órgão and exercício given):
 * each item with its empenho, fornecedor, gross and net value.
 */
public class DlgEmissaoOrdemPagto extends DlgRelatorio {

    /**
     * These are kept from the constructor so the listing uses the órgão and exercício chosen by
     * the caller.
     */
    private final String id_orgao;
    private final int exercicio;
    private final JTextField txtOrdem1 = new JTextField(), txtOrdem2 = new JTextField();

    /** login, rodape, administrador and the last text are those of the session that prints. */
    public DlgEmissaoOrdemPagto(Acesso acesso, String id_orgao, int exercicio, String login, String rodape, boolean administrador, String filtro) {
        super(null, acesso, "Emissão de Ordem de Pagamento");
        this.id_orgao = id_orgao;
        this.exercicio = exercicio;
        linha("Ordem inicial:", txtOrdem1);
        linha("Ordem final:", txtOrdem2);
        montar();
        setLocationRelativeTo(null);
    }

    @Override
    protected void imprimir() {
        // Both ends must be non-empty digit strings after trimming: "12 " passes, while "" or
        // "1-3" stops here.
        if (!txtOrdem1.getText().trim().matches("[0-9]+") || !txtOrdem2.getText().trim().matches("[0-9]+")) {
            Util.mensagemAlerta("Informe as ordens inicial e final!");
            return;
        }
        // BETWEEN includes both ends, so 5 to 5 lists ordem 5 alone. If the first number is larger
        // than the last, no ordem matches and the listing is empty. Rows come ordered by ordem,
        // then fornecedor name, then empenho, and the LEFT JOIN still lists an item whose
        // fornecedor is missing.
        Listagem.exibir(acesso, "ORDEM DE PAGAMENTO", "Ordens " + txtOrdem1.getText().trim() + " a " + txtOrdem2.getText().trim(),
                new String[]{"Ordem", "Data", "Empenho", "Fornecedor", "Valor bruto", "Valor líquido"},
                "SELECT O.ID_ORDEM, O.DATA, E.ID_EMPENHO || '/' || E.ID_EXERCICIO, F.NOME, I.VL_RETENCAO, I.VALOR\n"
                + "FROM CONTABIL_ORDEM_PAGTO O\n"
                + "INNER JOIN CONTABIL_ORDEM_ITEM I ON I.ID_ORDEM = O.ID_ORDEM AND I.ID_ORGAO = O.ID_ORGAO AND I.ID_EXERCICIO = O.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = I.ID_REGEMPENHO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE O.ID_ORGAO = ? AND O.ID_EXERCICIO = ? AND O.ID_ORDEM BETWEEN ? AND ?\n"
                + "ORDER BY O.ID_ORDEM, F.NOME, E.ID_EMPENHO", id_orgao, exercicio,
                Integer.parseInt(txtOrdem1.getText().trim()), Integer.parseInt(txtOrdem2.getText().trim()));
    }
}
