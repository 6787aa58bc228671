/*
 * Builds a read-only search grid that totals, per ID_REGPLANO, the debits and credits from
 * CONTABIL_DIARIO and from each SYRIRIA_ table of the órgão and exercise held in Global. The
 * statement built by sql() is handed to BuscaCadastro together with the divergence filter, the
 * column titles, fields and widths, and the key ID_REGPLANO. The insert, change and remove paths
 * are switched off, so the grid only consults.
 */
package contabil.consulta;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import contabil.BuscaCadastro;
import contabil.Global;

import javax.swing.JPanel;

/**
 * The accounts whose debits or credits of the exercise in the accounting journal (CONTABIL_DIARIO,
 * the source of the balancete) differ from those generated for the Syriria files (the SYRIRIA_*
 * movements, by ID_REGPLANO_DEBITO/ID_REGPLANO_CREDITO), with both totals and the difference.
 */
public class ConsultaDivergenciaSyriria extends BuscaCadastro {

    /**
     * Suffixes of the SYRIRIA_ tables that are summed. Each table must have ID_REGPLANO_DEBITO,
     * ID_REGPLANO_CREDITO, VALOR, ID_ORGAO and ID_EXERCICIO, or the whole UNION fails; adding a
     * name here adds two branches to the query.
     */
    private static final String[] TABELAS = {"ALT_DOT_ORCAMENTARIA", "ANULACAO_EMPENHO", "ARRECADACAO_DIARIA", "CANCELAMENTO_RP",
        "CONCESSAO_ADIANTAMENTO", "CONCESSAO_CONVENIO", "CONTRATO", "CREDOR_FORNECEDOR", "CRON_TRANSF_FINAN", "DEVOLUCAO_ADIANTAMENTO", "DISP_FINAN",
        "DOMICILIO_BANCARIO", "DOTACAO_ORCAMENTARIA", "EMISSAO_EMPENHO", "EMPENHO_EMITIDO", "IDENTIFICADOR_RECEITA", "IRP_NAO_PROCESSADO",
        "LIQUIDACAO_EMPENHO", "ORGAO_CONCESSOR", "ORGAO_RECEBEDOR", "PAGTO_EMPENHO", "PRE_EMPENHO", "QUITACAO_CONVENIO", "RECEBIMENTO_CONVENIO",
        "RECEITA_ARRECADAR", "UTILIZADO_ADIANTAMENTO"};

    public ConsultaDivergenciaSyriria(Acesso acesso, Callback callback) {
        // sql() is called before the instance exists and reads the órgão and exercise from Global
        // at that moment, so the query text is fixed at construction. The filter tests debits and
        // credits separately, so an account that differs only in its debits still appears.
        super(acesso, callback, "Divergências entre o Syriria e o Balancete Contábil", "CONTABIL_PLANO_CONTA", sql(),
                "(X.DEB_DIARIO <> X.DEB_SYRIRIA OR X.CRED_DIARIO <> X.CRED_SYRIRIA)",
                new String[]{"Conta", "Nome", "Débito balancete", "Débito Syriria", "Crédito balancete", "Crédito Syriria"},
                new String[]{"P.ID_PLANO", "P.NOME", "X.DEB_DIARIO", "X.DEB_SYRIRIA", "X.CRED_DIARIO", "X.CRED_SYRIRIA"},
                new int[]{12, 12, 8, 8, 8, 8}, new int[]{100, 350, 110, 110, 110, 110}, new String[]{"ID_REGPLANO"});
        // Only the consult path stays visible; the overrides below also make insert and change do
        // nothing.
        lblIncluir.setVisible(false);
        lblAlterar.setVisible(false);
        lblExcluir.setVisible(false);
    }

    private static String sql() {
        // Shared WHERE clause for every branch: the órgão goes through Util.quotarStr, while the
        // exercise is appended as it is, as a number.
        String filtro = " WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio;
        // Each branch fills one of the four columns and zeroes the rest, so the outer GROUP BY
        // sums the journal debits, journal credits, Syriria debits and Syriria credits
        // independently. The casts in the first branch fix the column types of the union.
        StringBuilder s = new StringBuilder("SELECT P.ID_PLANO, P.NOME, X.DEB_DIARIO, X.DEB_SYRIRIA, X.CRED_DIARIO, X.CRED_SYRIRIA, P.ID_REGPLANO FROM (\n"
                + "SELECT ID_REGPLANO, SUM(DD) AS DEB_DIARIO, SUM(CD) AS CRED_DIARIO, SUM(DS) AS DEB_SYRIRIA, SUM(CS) AS CRED_SYRIRIA FROM (\n"
                + "SELECT ID_DEVEDORA AS ID_REGPLANO, CAST(VALOR AS NUMERIC(18,2)) AS DD, CAST(0 AS NUMERIC(18,2)) AS CD, CAST(0 AS NUMERIC(18,2)) AS DS,"
                + " CAST(0 AS NUMERIC(18,2)) AS CS FROM CONTABIL_DIARIO" + filtro + "\n"
                + "UNION ALL SELECT ID_CREDORA, 0, VALOR, 0, 0 FROM CONTABIL_DIARIO" + filtro);
        // For every table, one branch maps its debit account into the Syriria debit column and
        // another maps its credit account into the Syriria credit column, both under the same
        // filtro.
        for (String t : TABELAS) {
            s.append("\nUNION ALL SELECT ID_REGPLANO_DEBITO, 0, 0, VALOR, 0 FROM SYRIRIA_").append(t).append(filtro)
                    .append("\nUNION ALL SELECT ID_REGPLANO_CREDITO, 0, 0, 0, VALOR FROM SYRIRIA_").append(t).append(filtro);
        }
        // Worked case: a journal entry of 100 that debits A and credits B, mirrored in Syriria
        // only on the debit side, yields A = (100, 0, 100, 0) and B = (0, 100, 0, 0). A matches
        // and is hidden, while B differs in credit and is listed. The inner join drops ID_REGPLANO
        // values with no row in CONTABIL_PLANO_CONTA, including null ones.
        return s.append(") M GROUP BY ID_REGPLANO) X\nINNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = X.ID_REGPLANO").toString();
    }

    /**
     * Empty overrides keep the grid read-only: insert and change do nothing, remover reports
     * false, and no cadastro panel is created.
     */
    @Override
    protected void inserir() {
    }

    @Override
    protected void alterar() {
    }

    @Override
    protected boolean remover(String[] chave) {
        return false;
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        return null;
    }
}
