/*
 * Lists the opening balances of the current órgão and exercício and edits them in the nested Cad
 * form. The ModeloAbstratoBusca overrides supply the table, grid SQL, filters, orders and the
 * two-column key. inserir and alterar call cadastro, which hides the grid and menu, adds a Cad,
 * and restores and refills them when the form closes. Cad stores the plan account as ID_REGPLANO,
 * resolved from the code typed in txtPlano to a level-6 row of the exercício, and numbers new rows
 * as MAX(ID_ABERTURA)+1.
 */
package contabil.abertura;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyNumericField;
import componente.Util;
import contabil.Global;
import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Abertura do exercício: os saldos de abertura do órgão no exercício (CONTABIL_ABERTURA), conta a
 * conta do plano, com o seu formulário de inclusão e alteração.
 */
public class AberturaExercicio extends ModeloAbstratoBusca {

    /**
     * Kept here too, for remover and for creating Cad.
     */
    private final Acesso acesso;

    public AberturaExercicio(java.awt.Frame principal, Acesso acesso) {
        super(acesso, "Abertura de Exercício");
        this.acesso = acesso;
        // Filled once at construction; cadastro refills it after each form closes.
        preencherGrid();
    }

    @Override
    protected String getTabela() {
        return "CONTABIL_ABERTURA";
    }

    @Override
    protected String getGridSql() {
        // The LEFT JOIN keeps openings whose ID_REGPLANO has no plan row, with empty code and
        // name. The recurso column shows ID_APLICACAO when ID_RECURSO is null. ID_ABERTURA comes
        // last and has no column title.
        return "SELECT A.TIPO_ABERTURA, P.ID_PLANO, P.NOME, A.ESPECIE, A.VALOR, A.ID_FICHA, A.ID_CONTA, COALESCE(A.ID_RECURSO, A.ID_APLICACAO),"
                + " A.ID_ABERTURA\nFROM CONTABIL_ABERTURA A\nLEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = A.ID_REGPLANO";
    }

    @Override
    protected String condicoesSqlGrid() {
        // Embeds the Global órgão and exercício current when this hook runs.
        return "A.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND A.ID_EXERCICIO = " + Global.exercicio;
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Tipo", "Conta", "Nome", "Espécie", "Valor", "Ficha", "Conta bancária", "Recurso"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{50, 90, 300, 50, 100, 50, 80, 80};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"Conta", "Nome", "Tipo", "Ficha"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"P.ID_PLANO", "P.NOME", "A.TIPO_ABERTURA", "A.ID_FICHA"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        // One JDBC type per filter field, in the same order; only the ficha is numeric.
        return new int[]{Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.INTEGER};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return new String[]{"Conta", "Tipo", "Valor"};
    }

    @Override
    protected String[] getOrdenarCampos() {
        return new String[]{"P.ID_PLANO", "A.TIPO_ABERTURA", "A.VALOR"};
    }

    @Override
    protected String[] getChavePrimaria() {
        // A row is identified by number and type together.
        return new String[]{"ID_ABERTURA", "TIPO_ABERTURA"};
    }

    @Override
    protected void inserir() {
        cadastro(null);
    }

    @Override
    protected void alterar() {
        // With no selection, only a message is shown.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            cadastro(chave);
        }
    }

    @Override
    protected boolean remover(String[] chave) {
        // chave[0] and chave[1] are concatenated as given, with no quotes added; the Cad
        // constructor strips single quotes from chave[1] before binding it. Returns what
        // executarSQL returns.
        return acesso.executarSQL("DELETE FROM CONTABIL_ABERTURA WHERE ID_ABERTURA = " + chave[0] + " AND TIPO_ABERTURA = " + chave[1]);
    }

    @Override
    protected void aoFechar() {
    }

    private void cadastro(String[] chave) {
        Cad cad = new Cad(acesso, chave);
        // Runs when Cad closes. It drops the form, brings back and refills the grid, and shows the
        // main menu again, undoing the steps below.
        cad.callback = () -> {
            remove(cad);
            exibirGrid(true);
            preencherGrid();
            pnlMenuPrincipal.setVisible(true);
        };
        // The grid and the menu stay hidden while the form is shown.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        pnlMenuPrincipal.setVisible(false);
    }

    /** Formulário de um saldo de abertura; a conta do plano é digitada pelo código. */
    private static class Cad extends ModeloCadastro {

        /**
         * Set by cadastro right after construction; fechar calls it only when present.
         */
        private Callback callback;
        /**
         * Has no column name, unlike the fields campo builds; its text reaches the row only
         * through regplano, as ID_REGPLANO.
         */
        private final JTextField txtPlano = new JTextField();
        /**
         * Only debit or credit can be chosen.
         */
        private final JComboBox cmbEspecie = new JComboBox(new String[]{"D", "C"});

        Cad(Acesso acesso, String[] chave) {
            super(acesso, "CONTABIL_ABERTURA", new String[]{"ID_ABERTURA", "TIPO_ABERTURA"}, chave);
            // Two columns, so each label sits beside its field.
            JPanel campos = new JPanel(new GridLayout(0, 2, 6, 4));
            campo(campos, "Tipo de abertura:", "TIPO_ABERTURA", new JTextField());
            campos.add(new JLabel("Conta contábil:"));
            campos.add(txtPlano);
            campo(campos, "Espécie (D/C):", "ESPECIE", cmbEspecie);
            campo(campos, "Valor:", "VALOR", new EddyNumericField());
            // The remaining columns are plain text fields, each named after its column.
            for (String[] c : new String[][]{{"Ficha:", "ID_FICHA"}, {"Conta bancária:", "ID_CONTA"}, {"Recurso:", "ID_RECURSO"},
                {"Aplicação:", "ID_APLICACAO"}, {"Fornecedor:", "ID_FORNECEDOR"}, {"Empenho:", "ID_EMPENHO"}, {"Ano do empenho:", "ANO"},
                {"Exercício da ficha:", "ID_EXERCICIO_FICHA"}}) {
                campo(campos, c[0], c[1], new JTextField());
            }
            JButton btnSalvar = new JButton("Salvar");
            JButton btnCancelar = new JButton("Cancelar");
            btnSalvar.addActionListener(e -> {
                // On success the form closes. On failure the superclass's last error is shown only
                // if one was recorded; salvar shows its own alerts directly.
                if (aplicar()) {
                    fechar();
                } else if (getUltimaMsgErro() != null) {
                    Util.mensagemErro(getUltimaMsgErro());
                }
            });
            btnCancelar.addActionListener(e -> fechar());
            JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            botoes.add(btnSalvar);
            botoes.add(btnCancelar);
            JPanel corpo = new JPanel(new BorderLayout());
            corpo.add(campos, BorderLayout.NORTH);
            setLayout(new BorderLayout());
            add(corpo, BorderLayout.CENTER);
            add(botoes, BorderLayout.SOUTH);
            setRoot(campos);
            if (chave != null) {
                // On edit the fields are loaded first. The plan code is not a named column, so it
                // is then read through the join.
                preencherCampos(false);
                try (PreparedStatement ps = getTransacao().prepareStatement("SELECT P.ID_PLANO FROM CONTABIL_ABERTURA A JOIN CONTABIL_PLANO_CONTA P "
                        + "ON P.ID_REGPLANO = A.ID_REGPLANO WHERE A.ID_ABERTURA = ? AND A.TIPO_ABERTURA = ?")) {
                    ps.setInt(1, Integer.parseInt(chave[0]));
                    // chave[0] must parse as an integer, and single quotes are stripped from
                    // chave[1] so it binds as the bare type.
                    ps.setString(2, chave[1].replace("'", ""));
                    ResultSet rs = ps.executeQuery();
                    // With no matching row the code stays empty. A read failure only shows an
                    // error, and the form still opens.
                    txtPlano.setText(rs.next() ? rs.getString(1) : "");
                } catch (Exception ex) {
                    Util.erro("Falha ao ler a conta contábil.", ex);
                }
            }
        }

        private static void campo(JPanel p, String rotulo, String coluna, JComponent c) {
            // The component's name is set to the column name, tying each field to its column.
            c.setName(coluna);
            p.add(new JLabel(rotulo));
            p.add(c);
        }

        private Integer regplano() {
            try (PreparedStatement ps = getTransacao().prepareStatement("SELECT ID_REGPLANO FROM CONTABIL_PLANO_CONTA WHERE ID_EXERCICIO = ? "
                    + "AND ID_PLANO = ? AND NIVEL = 6")) {
                ps.setInt(1, Global.exercicio);
                // Dots and edge spaces are dropped, so "3.1.1.1.1.00.00" matches "311110000". Only
                // level-6 rows, where PlanoConta places posting accounts, are accepted.
                ps.setString(2, txtPlano.getText().trim().replace(".", ""));
                ResultSet rs = ps.executeQuery();
                // Returns null when nothing matches; on a read failure an error is shown and null
                // is returned as well.
                return rs.next() ? rs.getInt(1) : null;
            } catch (Exception ex) {
                Util.erro("Falha ao ler o plano de contas.", ex);
                return null;
            }
        }

        @Override
        protected boolean salvar() {
            // A code that resolves to no level-6 row stops the save.
            if (regplano() == null) {
                Util.mensagemAlerta("Conta contábil não encontrada no plano de contas do exercício!");
                return false;
            }
            return true;
        }

        @Override
        protected CampoValor[] camposExtrasInserir() {
            Integer id = null;
            // The next number is MAX+1, read in the form's transaction.
            try (PreparedStatement ps = getTransacao().prepareStatement("SELECT COALESCE(MAX(ID_ABERTURA), 0) + 1 FROM CONTABIL_ABERTURA")) {
                ResultSet rs = ps.executeQuery();
                rs.next();
                id = rs.getInt(1);
            } catch (Exception ex) {
                Util.erro("Falha ao gerar o número da abertura.", ex);
            }
            // ID_ORGAO and ID_EXERCICIO are supplied only on insert, so editing never changes
            // them.
            return new CampoValor[]{new CampoValor(id + "", "ID_ABERTURA"), new CampoValor(Global.Orgao.id, "ID_ORGAO"),
                new CampoValor(Global.exercicio + "", "ID_EXERCICIO")};
        }

        @Override
        protected CampoValor[] camposExtrasSalvar() {
            // Looked up again on every save, so changing the code on edit moves the balance to the
            // new account.
            return new CampoValor[]{new CampoValor(regplano() + "", "ID_REGPLANO")};
        }

        @Override
        public void fechar() {
            // The superclass closes first, so the outer grid is rebuilt only after the form is
            // done.
            super.fechar();
            if (callback != null) {
                callback.acao();
            }
        }
    }
}
