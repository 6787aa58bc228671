package contabil.receita.siops;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class ReceitaSiopsCad extends ModeloCadastro {

    private final int exercicio;
    private final String orgao;
    private final Acesso acesso;
    private Callback callback;
    private final String[] chaveValor;
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvarFechar;
    private JComboBox cmbReceita;
    private JComboBox cmbReceitaSiops;
    private JPanel jPanel1;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JLabel lblReceita;
    private JLabel lblReceitaSiops;
    private JLabel lblRegReceitaSiops;
    private JLabel lblTitulo;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    private EddyFormattedTextField txtRegReceitaSiops;

    public ReceitaSiopsCad(Acesso ace, String[] chave_valor, int exercicio, String orgao) {
        super(ace, "CONTABIL_RECEITA_SIOPS", new String[]{"ID_REGRECEITA_SIOPS"}, chave_valor);
        this.exercicio = exercicio;
        acesso = ace;
        chaveValor = chave_valor;
        this.orgao = orgao;
        initComponents();
        preencherReceita();
        preencherReceitaSiops();
        setRoot(pnlCorpo);

        if (this.isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            inserirValoresCampos();
            cmbReceita.setEnabled(false);
            selecionarReceita();
            selecionarReceitaSiops();
        }
    }

    @Override
    public boolean salvar() {
        // Both -1 (nothing selected) and 0 (the blank first entry) are rejected.
        if (cmbReceita.getSelectedIndex() <= 0) {
            Util.mensagemAlerta("Selecione uma classificação de receita!");
            return false;
        } else if (cmbReceitaSiops.getSelectedIndex() <= 0) {
            Util.mensagemAlerta("Selecione uma classificação de receita siops!");
            return false;
        } else if (deParaCadastrado()) {
            // The label is built as "masked code - name", so element 0 of the split is the masked
            // code, even when the name itself contains " - ".
            String receita = ((CampoValor) cmbReceita.getSelectedItem()).getValor().toString().split(" - ")[0];
            Util.mensagemAlerta("Já existe uma receita siops cadastrada para a classificação: " + receita);
            return false;
        }
        return true;
    }

    public void antesInserir() {
        // The id comes from the generator on a separate transaction before the insert runs.
        txtRegReceitaSiops.setText(Acesso.generatorFirebird(acesso.novaTransacao(), "GEN_ID_REGRECEITA_SIOPS") + "");
    }

    protected void aposAlterar() {
    }

    protected void antesAlterar() {
    }

    @Override
    protected void aposInserir() {
    }

    public CampoValor[] camposExtrasSalvar() {
        return null;
    }

    /**
     * Exercício and órgão are written only on insert, never on later saves.
     */
    protected CampoValor[] camposExtrasInserir() {
        CampoValor[] out = new CampoValor[2];
        out[0] = new CampoValor(Util.extrairStr(exercicio), "ID_EXERCICIO");
        out[1] = new CampoValor(orgao, "ID_ORGAO");
        return out;
    }

    @Override
    public void fechar() {
        super.fechar();
        // The callback runs only when set, after the form closes.
        if (callback != null) {
            callback.acao();
        }
    }

    // Lista as receitas pai das receitas de nível 7 que possuem ficha no exercício
    private void preencherReceita() {
        // DISTINCT keeps one row per parent when several level-7 receitas, or several fichas,
        // point to the same parent.
        String sql = ""
                + "SELECT DISTINCT R6.ID_RECEITA, R6.NOME, R6.ID_REGRECEITA\n"
                + "FROM CONTABIL_RECEITA SE\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_REGRECEITA = SE.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA R6 ON R6.ID_REGRECEITA = SE.ID_PARENTE\n"
                + "WHERE SE.ID_EXERCICIO = " + exercicio + "\n"
                + "AND SE.NIVEL = 7\n"
                + "ORDER BY R6.ID_RECEITA";
        try (Connection c = acesso.novaTransacao();
                Statement stm = c.createStatement();
                ResultSet rs = stm.executeQuery(sql)) {
            // Index 0 holds a blank entry, so salvar treats any index of 0 or below as nothing
            // chosen.
            cmbReceita.addItem(new CampoValor());
            while (rs.next()) {
                CampoValor cv = new CampoValor(
                        Util.mascarar("#.#.#.#.##.#.#.###", rs.getString(1)) + " - " + rs.getString(2),
                        rs.getString(3));
                cmbReceita.addItem(cv);
            }
            // Starts with no selection at all, not the blank entry, until a value is chosen.
            cmbReceita.setSelectedIndex(-1);
        } catch (SQLException ex) {
            Logger.getLogger(ReceitaSiopsCad.class.getName()).log(Level.WARNING, "Falha ao preencher combo com as classificações da receita!\n{0}", ex.getMessage());
        }
    }

}
