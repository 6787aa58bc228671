/*
 * Lists and edits the accounts of the current exercício and, on save, derives each account's level
 * and parent row from its digits. The grid comes from BuscaCadastro. criarCadastro builds a
 * CadastroSimples whose salvar strips the code to nine digits and whose camposExtrasSalvar
 * computes NIVEL, ID_PARENTE and, on insert, ID_REGPLANO. For an account marked for posting it
 * also finds or inserts one row of the same code per level up to 5, all in the form's transaction,
 * so the posting row ends at level 6 under that chain.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.Util;

import comum.modelo.FrmPrincipal;
import contabil.empenho.Formulario;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JPanel;

/**
 * The chart of accounts of the exercício (CONTABIL_PLANO_CONTA). An account's level and parent
 * follow from its code: the segments of the mask, the parent being the code cut to the level
 * above.
 */
public class PlanoConta extends BuscaCadastro {

    /** Mask of the account codes (PCASP: class.group.subgroup.title.subtitle.item.subitem). */
    public static final String mascara = "#.#.#.#.#.##.##";
    /**
     * End positions of the mask segments in the digit-only code, so segment i spans DIGITOS[i-1]
     * up to DIGITOS[i]. The last entry, 9, is the required code length.
     */
    private static final int[] DIGITOS = {1, 2, 3, 4, 5, 7, 9};

    /**
     * Only used in the form title.
     */
    private final String uf;

    public PlanoConta(FrmPrincipal principal, Acesso acesso, String uf) {
        // The grid is limited to Global.exercicio as read when the screen is built, and rows are
        // keyed by ID_REGPLANO alone.
        super(acesso, principal.callback, "Plano de contas", "CONTABIL_PLANO_CONTA",
                "SELECT ID_PLANO, NOME, NIVEL, NATUREZA, ESCRITURACAO, ID_REGPLANO FROM CONTABIL_PLANO_CONTA",
                "ID_EXERCICIO = " + Global.exercicio, new String[]{"Conta", "Nome", "Nível", "Natureza", "Escrituração"},
                new String[]{"ID_PLANO", "NOME", "NIVEL", "NATUREZA", "ESCRITURACAO"}, new int[]{12, 12, 4, 12, 12},
                new int[]{120, 450, 50, 70, 80}, new String[]{"ID_REGPLANO"});
        this.uf = uf;
    }

    /** Puts the focus on the search field. */
    public void obterFocoPadrao() {
        txtBuscar.requestFocusInWindow();
    }

    /** The level of an account code as the plan import keeps it: the number of mask segments up to its last non-zero one, less one. */
    static int nivel(String id_plano) {
        // The first digit (the class) is never examined. A code whose other segments are all zero
        // stays at level 0, and an empty code gives 0 because the loop never runs.
        int nivel = 0;
        // The bound on DIGITOS[i - 1] stops at the end of a short code, and Math.min trims the
        // last segment. For example, "311110000" gives level 3 (segments 1, 2 and 3 are non-zero,
        // the rest "0" or "00"), "311110102" gives 6, and "31" gives 1.
        for (int i = 1; i < DIGITOS.length && DIGITOS[i - 1] < id_plano.length(); i++) {
            if (!id_plano.substring(DIGITOS[i - 1], Math.min(DIGITOS[i], id_plano.length())).matches("0*")) {
                nivel = i;
            }
        }
        return nivel;
    }

    @Override
    protected JPanel criarCadastro(String[] chave, Callback aoFechar) {
        CadastroSimples cad = new CadastroSimples(acesso, "Conta do plano de contas (" + uf + ")", "CONTABIL_PLANO_CONTA", new String[]{"ID_REGPLANO"}, chave,
                new String[][]{{"Conta", "ID_PLANO"}, {"Nome", "NOME"}, {"Natureza", "NATUREZA", "D=Devedora;C=Credora"}, {"Escrituração", "ESCRITURACAO", "S/N"},
                    {"Sistema", "SISTEMA"}, {"Função", "DISCRIMINACAO"}}, "ID_REGPLANO", null,
                new CampoValor(String.valueOf(Global.exercicio), "ID_EXERCICIO")) {
            @Override
            protected boolean salvar() {
                // Drops every non-digit, so a masked entry like "3.1.1.1.1.00.00" becomes
                // "311110000"; only exactly nine digits pass.
                String id = getTexto("ID_PLANO").replaceAll("\\D", "");
                if (id.length() != DIGITOS[DIGITOS.length - 1]) {
                    Util.mensagemAlerta("Digite a conta com " + DIGITOS[DIGITOS.length - 1] + " dígitos!");
                    return false;
                }
                // Writes the stripped code back so the stored ID_PLANO holds digits only, which
                // nivel and the parent lookup expect.
                setTexto("ID_PLANO", id);
                return true;
            }

            @Override
            protected CampoValor[] camposExtrasSalvar() {
                String id = getTexto("ID_PLANO");
                int nivel = nivel(id);
                Integer parente = null;
                // Level 0 has no parent. Otherwise the parent code keeps the digits up to the end
                // of the segment above and zero-fills the rest, so "311110000" (level 3) looks for
                // "311000000". If no row has that code, ID_PARENTE stays null.
                if (nivel > 0) {
                    String pai = id.substring(0, DIGITOS[nivel - 1]) + "000000000".substring(DIGITOS[nivel - 1]);
                    try (PreparedStatement ps = getTransacao().prepareStatement(
                            "SELECT ID_REGPLANO FROM CONTABIL_PLANO_CONTA WHERE ID_PLANO = ? AND ID_EXERCICIO = ?")) {
                        ps.setString(1, pai);
                        ps.setInt(2, Global.exercicio);
                        try (ResultSet rs = ps.executeQuery()) {
                            parente = rs.next() ? rs.getInt(1) : null;
                        }
                    } catch (SQLException e) {
                        throw new RuntimeException(e);
                    }
                }
                // An analytic account under level 6 (levels from 0, a class) has a row of its own code at each level from its own
                // to 5 and is itself at level 6, where the Razão and the verificação read the posting accounts (the rule of the plan import).
                for (; getTexto("ESCRITURACAO").equals("S") && nivel < 6; nivel++) {
                    // Starting at the account's own level, each pass links the row found or
                    // created to the previous one. Level 3 yields rows at 3, 4 and 5, and the
                    // account is saved at 6 with the level-5 row as parent. A non-posting account
                    // keeps its computed level and parent.
                    parente = contaPropria(id, nivel, parente);
                }
                // The elements are built after the loop, so MAX(ID_REGPLANO)+1 is read after any
                // rows contaPropria inserted in the same transaction and does not reuse their
                // numbers.
                return new CampoValor[]{new CampoValor(String.valueOf(Global.exercicio), "ID_EXERCICIO"), new CampoValor(String.valueOf(nivel), "NIVEL"),
                    new CampoValor(parente == null ? null : parente.toString(), "ID_PARENTE"),
                    isInsercao() ? new CampoValor(String.valueOf(valor("SELECT COALESCE(MAX(ID_REGPLANO), 0) + 1 FROM CONTABIL_PLANO_CONTA")), "ID_REGPLANO") : null};
            }

            /** The row of the account's own code at the level, inserted under parente when missing. */
            private int contaPropria(String id, int nivel, Integer parente) {
                // Matches code, level and exercício, so rows of the same code at other levels are
                // told apart; valor maps no row to 0.
                int conta = valor("SELECT ID_REGPLANO FROM CONTABIL_PLANO_CONTA WHERE ID_PLANO = ? AND NIVEL = ? AND ID_EXERCICIO = ?", id, nivel, Global.exercicio);
                if (conta == 0) {
                    // Numbered the same MAX+1 way within the form's transaction. The new row
                    // copies the form's NOME, is not for posting, and hangs under the parent
                    // passed in, which may be null.
                    conta = valor("SELECT COALESCE(MAX(ID_REGPLANO), 0) + 1 FROM CONTABIL_PLANO_CONTA");
                    try {
                        Formulario.executar(getTransacao(), "INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, ID_PARENTE, NOME, NIVEL,"
                                + " ESCRITURACAO, ID_EXERCICIO) VALUES (?, ?, ?, ?, ?, 'N', ?)", conta, id, parente, getTexto("NOME"), nivel, Global.exercicio);
                    } catch (SQLException e) {
                        throw new RuntimeException(e);
                    }
                }
                // The caller uses this as the parent of the next level.
                return conta;
            }

            /** The first column of the first row of the query in the form's transaction (0: none). */
            private int valor(String sql, Object... p) {
                try {
                    Object[] r = Formulario.primeira(getTransacao(), sql, p);
                    // No row and a null first column both give 0, so 0 cannot serve as a real key
                    // here. Any other first column must be numeric or the cast fails.
                    return r == null || r[0] == null ? 0 : ((Number) r[0]).intValue();
                } catch (SQLException e) {
                    // SQL failures leave as unchecked exceptions, since the overridden hooks
                    // declare no SQLException.
                    throw new RuntimeException(e);
                }
            }
        };
        cad.setCallback(aoFechar);
        return cad;
    }
}
