/*
 * Swing form, built on ModeloCadastro, that creates or edits one row of CONTABIL_RECEITA_SIOPS.
 * Each row links a parent revenue classification register (ID_REGRECEITA) to a SIOPS
 * classification code (ID_RECEITA_SIOPS) for one exercise and organ. The constructor builds the
 * widgets and fills the first combo from the database and the second from a fixed list. It then
 * either clears the form or selects the stored pair by querying chaveValor[0]. Saving goes through
 * the inherited aplicar(): salvar() validates the choices and camposExtrasInserir() supplies
 * exercise and organ.
 */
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
import contabil.Global;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * ModeloCadastro receives the table CONTABIL_RECEITA_SIOPS and the single key column
 * ID_REGRECEITA_SIOPS from the constructor's super call. The methods below that carry base-class
 * names (salvar, antesInserir, camposExtrasInserir, fechar and the empty hooks) are what this form
 * supplies to that base. The private methods handle loading the two combos and finding the stored
 * values in them.
 */
public class ReceitaSiopsCad extends ModeloCadastro {

    /**
     * Exercise year. It filters the parent classifications, takes part in the duplicate check, and
     * is written to ID_EXERCICIO on insert through Util.extrairStr. Being an int, it goes into SQL
     * text unquoted. It does not choose which SIOPS list is shown; preencherReceitaSiops() reads
     * the static Global.exercicio for that.
     */
    private final int exercicio;
    /**
     * Organ code written to ID_ORGAO on insert and matched, quoted by Util.quotarStr, in
     * deParaCadastrado(). Together with the exercise it sets the scope in which one classification
     * may have only one SIOPS mapping: the same classification under another organ or exercise is
     * not counted as a duplicate.
     */
    private final String orgao;
    /**
     * Access object handed to super and kept here. Every query in this class opens its own
     * connection from it with novaTransacao(), and antesInserir() uses its connection for the
     * generator call.
     */
    private final Acesso acesso;
    /**
     * Optional listener that fechar() runs after the base close. It stays null until setCallback()
     * is called, and fechar() skips it while it is null, so a form with no listener still closes
     * normally.
     */
    private Callback callback;
	/**
	 * Own reference to the key array given to the constructor. Element 0 is the
	 * ID_REGRECEITA_SIOPS of the edited row and is pasted into the select and duplicate queries.
	 * novoRegistro() clears the base-class key with setChaveValor(null) but never reassigns this
	 * field, so it keeps the array passed at construction.
	 */
	private final String[] chaveValor;
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvarFechar;
    /**
     * Parent classifications loaded by preencherReceita(). The second value of each item is
     * R6.ID_REGRECEITA, and the component name ID_REGRECEITA matches that column. It is disabled
     * while an existing row is edited and enabled again by novoRegistro().
     */
    private JComboBox cmbReceita;
	/**
	 * SIOPS codes built in code by preencherReceitaSiops(). Item 0 is an empty CampoValor. Every
	 * other item pairs a dotted code with its title and carries as id the same code without dots,
	 * e.g. 1.1.1.3.00.0.0 with 11130000.
	 */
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
    /**
     * Read-only field named ID_REGRECEITA_SIOPS that shows the row key. The user never types it:
     * antesInserir() fills it from a generator, and Util.limparCampos empties it for a new row.
     */
    private EddyFormattedTextField txtRegReceitaSiops;

    /**
     * ace is shared with super and kept in acesso; chave_valor names the row when editing. Order
     * matters here. initComponents() creates the combos that both fill methods write into, and
     * both lists must be complete before selecionarReceita() and selecionarReceitaSiops() scan
     * them for the stored ids. Moving the fill calls above initComponents() would hit null combo
     * fields.
     */
    public ReceitaSiopsCad(Acesso ace, String[] chave_valor, int exercicio, String orgao) {
        // Gives the base class the table name, the one-element key column array and the key
        // values. The base's isInsercao(), checked a few steps later, decides whether the form
        // starts empty or loads a row.
        super(ace, "CONTABIL_RECEITA_SIOPS", new String[]{"ID_REGRECEITA_SIOPS"}, chave_valor);
        this.exercicio = exercicio;
        acesso = ace;
        chaveValor = chave_valor;
        this.orgao = orgao;
        initComponents();
        preencherReceita();
        preencherReceitaSiops();
        // Registers pnlCorpo as the root panel with the base class. The same panel is what
        // Util.limparCampos clears here and in novoRegistro(), so every field to be cleared or
        // loaded has to live inside it.
        setRoot(pnlCorpo);

        // A new row starts with every field in pnlCorpo cleared. An existing row first gets the
        // inherited inserirValoresCampos(). The two combos are then set by explicit queries,
        // because their items are CampoValor objects that must be matched by id.
        if (this.isInsercao()) {
            Util.limparCampos(pnlCorpo);
        } else {
            // Inherited loading of the stored values. It runs before the combo selections below,
            // so those selections have the final word whenever their queries find a matching item.
            inserirValoresCampos();
            // The classification of an existing mapping is locked. A changed classification would
            // turn the edit into a different mapping, and the duplicate check would then compare
            // against other rows for a new key. novoRegistro() re-enables the combo.
            cmbReceita.setEnabled(false);
            // Each select method opens its own connection and reads one column. If no item in its
            // combo carries the stored id, the selection left by inserirValoresCampos() stays in
            // place.
            selecionarReceita();
            selecionarReceitaSiops();
        }
    }

    /**
     * Validation the base class consults before saving; returning false stops the save. The checks
     * run in a fixed order: a classification chosen, a SIOPS code chosen, and no other mapping for
     * the same classification. The duplicate query comes last because it reads
     * cmbReceita.getSelectedItem(), which the first check guarantees is not null.
     */
    @Override
    public boolean salvar() {
        // Index 0 is the blank item and -1 means no selection, which is how preencherReceita()
        // leaves the combo. Both count as no choice. A combo that stayed empty after a failed load
        // also reports -1 and lands here.
        if (cmbReceita.getSelectedIndex() <= 0) {
            Util.mensagemAlerta("Selecione uma classificação de receita!");
            return false;
        } else if (cmbReceitaSiops.getSelectedIndex() <= 0) {
            Util.mensagemAlerta("Selecione uma classificação de receita siops!");
            return false;
        } else if (deParaCadastrado()) {
            // Splits the selected item's getValor() text on ' - ' and keeps the first piece. With
            // the labels built in preencherReceita(), 'masked code - name', the alert shows only
            // the masked code. Any further ' - ' inside the name does not matter, because only
            // index 0 is used.
            String receita = ((CampoValor) cmbReceita.getSelectedItem()).getValor().toString().split(" - ")[0];
            Util.mensagemAlerta("Já existe uma receita siops cadastrada para a classificação: " + receita);
            return false;
        }
        // All three checks passed: a classification and a SIOPS code are chosen and no other row
        // in the same organ and exercise maps that classification.
        return true;
    }

    /**
     * Draws the next value of generator GEN_ID_REGRECEITA_SIOPS through Acesso.generatorFirebird
     * on a connection from acesso. It puts that value into the read-only key field. Appending ""
     * turns the returned value into the text that setText needs. Each call takes a new generator
     * value.
     */
    public void antesInserir() {
        txtRegReceitaSiops.setText(Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_REGRECEITA_SIOPS") + "");
    }

    /**
     * Empty hook: nothing extra is done after an existing row is updated.
     */
    protected void aposAlterar() {
    }

    /**
     * Empty hook: nothing is prepared before an update, since the key and scope columns of an
     * existing row stay as they are.
     */
    protected void antesAlterar() {
    }

    /**
     * Empty hook. After a successful save the button handlers reset the form through
     * novoRegistro(), not this method.
     */
    @Override
    protected void aposInserir() {
    }

    /**
     * Returns null, so no values beyond those of the form's named components are supplied here.
     * Exercise and organ reach the row only through camposExtrasInserir(), so an update leaves
     * them as stored.
     */
    public CampoValor[] camposExtrasSalvar() {
        return null;
    }

    /**
     * Adds the two scope columns that have no widget on the form. Each entry pairs a value with
     * its column name: the exercise as text from Util.extrairStr, and the organ code unchanged.
     */
    protected CampoValor[] camposExtrasInserir() {
        CampoValor[] out = new CampoValor[2];
        // ID_EXERCICIO and ID_ORGAO are the same columns that deParaCadastrado() filters on. The
        // rows inserted here are therefore exactly the ones that later duplicate checks for this
        // organ and exercise see.
        out[0] = new CampoValor(Util.extrairStr(exercicio), "ID_EXERCICIO");
        out[1] = new CampoValor(orgao, "ID_ORGAO");
        return out;
    }

    @Override
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    // Lista as receitas pai das receitas de nível 7 que possuem ficha no exercício
    private void preencherReceita() {
        // SE stands for the level-7 classifications of the exercise that have a row in
        // CONTABIL_FICHA_RECEITA, and R6 is each one's parent via ID_PARENTE. DISTINCT keeps one
        // row per parent, even when a parent is reached through several children or fichas. Rows
        // come ordered by ID_RECEITA, and the columns are read by position: 1 code, 2 name, 3
        // register id.
        String sql = ""
                + "SELECT DISTINCT R6.ID_RECEITA, R6.NOME, R6.ID_REGRECEITA\n"
                + "FROM CONTABIL_RECEITA SE\n"
                + "INNER JOIN CONTABIL_FICHA_RECEITA FR ON FR.ID_REGRECEITA = SE.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECEITA R6 ON R6.ID_REGRECEITA = SE.ID_PARENTE\n"
                + "WHERE SE.ID_EXERCICIO = " + exercicio + "\n"
                + "AND SE.NIVEL = 7\n"
                + "ORDER BY R6.ID_RECEITA";
        // Try-with-resources closes the result set, statement and connection in reverse order,
        // also on exceptions. executeQuery sits in the resource list, so a failing query skips the
        // whole body, and not even the blank item gets added.
        try (Connection c = acesso.novaTransacao();
                Statement stm = c.createStatement();
                ResultSet rs = stm.executeQuery(sql)) {
            // Blank first item, so that index 0 means no choice, which salvar() rejects.
            cmbReceita.addItem(new CampoValor());
            // One combo item per distinct parent. An exercise with no level-7 classification
            // holding a ficha leaves only the blank item, so salvar() cannot pass its first check.
            while (rs.next()) {
                // The label is the code formatted by Util.mascarar with mask #.#.#.#.##.#.#.###,
                // then ' - ', then the name. The stored value is the parent's ID_REGRECEITA, which
                // selecionarReceita() compares against and deParaCadastrado() places in its query.
                CampoValor cv = new CampoValor(
                        Util.mascarar("#.#.#.#.##.#.#.###", rs.getString(1)) + " - " + rs.getString(2),
                        rs.getString(3));
                cmbReceita.addItem(cv);
            }
            // In the default Swing combo model, adding the first item to an empty combo makes it
            // the selected one. Setting -1 shows no selection at all, and salvar() treats -1 the
            // same as the blank item.
            cmbReceita.setSelectedIndex(-1);
        } catch (SQLException ex) {
            // The error is only logged at WARNING with its message text. The form still opens,
            // with whatever items were added before the failure.
            Logger.getLogger(ReceitaSiopsCad.class.getName()).log(Level.WARNING, "Falha ao preencher combo com as classificações da receita!\n{0}", ex.getMessage());
        }
    }
	
	/**
	 * Builds the SIOPS list with no database call. The branch follows the static Global.exercicio,
	 * not the exercicio field, so both the codes offered and the codes selecionarReceitaSiops()
	 * can find depend on that global. Items are shown in the order they are added.
	 */
	private void preencherReceitaSiops() {		
        // Blank item added before either branch. As the first item of an empty model it also
        // becomes the initial selection, so index 0 holds until a code is picked or found for an
        // existing row.
        cmbReceitaSiops.addItem(new CampoValor());
        // From 2022 on, the list holds detailed codes only, labelled '<code> - <title>'. A stored
        // id that exists only in the other branch will not be matched on edit. For example,
        // 10000000 (1.0.0.0.00.0.0) appears only in the else branch, so editing such a row while
        // Global.exercicio is 2022 or later selects nothing.
        if (Global.exercicio >= 2022) {
        	// Each id is the display code with its dots removed: 1.1.1.2.01.0.0 gives 11120100.
        	// selecionarReceitaSiops() reads this text through Util.extrairInteiro and compares it
        	// with the stored number, so ids must stay numeric text. This first id also occurs in
        	// the else branch.
        	cmbReceitaSiops.addItem(new CampoValor("1.1.1.2.01.0.0 - Imposto sobre a Propriedade Territorial Rural", "11120100"));
        	cmbReceitaSiops.addItem(new CampoValor("1.1.1.3.00.0.0 - Impostos sobre a Renda e Proventos de Qualquer Natureza", "11130000"));
        	// The code groups map one to one onto id digits: 1, 1, 1, 8, 01, 1, 1 gives 11180111.
        	// Every digit takes part in the match, so codes that differ only in their last group,
        	// like ...1.1 and ...1.2, are separate choices.
        	cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.1.1 - Imposto sobre a Propriedade Predial e Territorial Urbana - Principal", "11180111"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.1.2 - Imposto sobre a Propriedade Predial e Territorial Urbana - Multas e Juros de Mora", "11180112"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.1.3 - Imposto sobre a Propriedade Predial e Territorial Urbana - Dívida Ativa", "11180113"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.1.4 - Imposto sobre a Propriedade Predial e Territorial Urbana - Dívida Ativa - Multas e Juros de Mora da Dívida Ativa", "11180114"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.1.5 - Imposto sobre a Propriedade Predial e Territorial Urbana - Multas", "11180115"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.1.6 - Imposto sobre a Propriedade Predial e Territorial Urbana - Juros de Mora", "11180116"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.1.7 - Imposto sobre a Propriedade Predial e Territorial Urbana - Dívida Ativa - Multas da Dívida Ativa", "11180117"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.1.8 - Imposto sobre a Propriedade Predial e Territorial Urbana - Juros de Mora da Dívida Ativa", "11180118"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.4.1 - Imposto sobre Transmissão Inter Vivos de Bens Imóveis e de Direitos Reais sobre Imóveis - Principal", "11180141"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.4.2 - Imposto sobre Transmissão Inter Vivos de Bens Imóveis e de Direitos Reais sobre Imóveis - Multas e Juros de Mora", "11180142"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.4.3 - Imposto sobre Transmissão Inter Vivos de Bens Imóveis e de Direitos Reais sobre Imóveis - Dívida Ativa", "11180143"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.4.4 - Imposto sobre Transmissão Inter Vivos de Bens Imóveis e de Direitos Reais sobre Imóveis - Dívida Ativa - Multas e Juros de Mora da Dívida Ativa", "11180144"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.4.5 - Imposto sobre Transmissão Inter Vivos de Bens Imóveis e de Direitos Reais sobre Imóveis - Multas", "11180145"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.4.6 - Imposto sobre Transmissão Inter Vivos de Bens Imóveis e de Direitos Reais sobre Imóveis - Juros de Mora", "11180146"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.4.7 - Imposto sobre Transmissão Inter Vivos de Bens Imóveis e de Direitos Reais sobre Imóveis - Dívida Ativa - Multas da Dívida Ativa", "11180147"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.4.8 - Imposto sobre Transmissão Inter Vivos de Bens Imóveis e de Direitos Reais sobre Imóveis - Juros de Mora da Dívida Ativa", "11180148"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.3.1 - Imposto sobre Serviços de Qualquer Natureza - Principal", "11180231"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.3.2 - Imposto sobre Serviços de Qualquer Natureza - Multas e Juros de Mora", "11180232"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.3.3 - Imposto sobre Serviços de Qualquer Natureza - Dívida Ativa", "11180233"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.3.4 - Imposto sobre Serviços de Qualquer Natureza - Dívida Ativa - Multas e Juros de Mora da Dívida Ativa", "11180234"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.3.5 - Imposto sobre Serviços de Qualquer Natureza - Multas", "11180235"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.3.6 - Imposto sobre Serviços de Qualquer Natureza - Juros de Mora", "11180236"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.3.7 - Imposto sobre Serviços de Qualquer Natureza - Dívida Ativa - Multas da Dívida Ativa", "11180237"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.3.8 - Imposto sobre Serviços de Qualquer Natureza - Juros de Mora da Dívida Ativa", "11180238"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.4.1 - Adicional ISS - Fundo Municipal de Combate à Pobreza - Principal", "11180241"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.4.2 - Adicional ISS - Fundo Municipal de Combate à Pobreza - Multas e Juros de Mora", "11180242"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.4.3 - Adicional ISS - Fundo Municipal de Combate à Pobreza - Dívida Ativa", "11180243"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.4.4 - Adicional ISS - Fundo Municipal de Combate à Pobreza - Dívida Ativa - Multas e Juros de Mora da Dívida Ativa", "11180244"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.4.5 - Adicional ISS - Fundo Municipal de Combate à Pobreza - Multas", "11180245"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.4.6 - Adicional ISS - Fundo Municipal de Combate à Pobreza - Juros de Mora", "11180246"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.4.7 - Adicional ISS - Fundo Municipal de Combate à Pobreza - Dívida Ativa - Multas da Dívida Ativa", "11180247"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.4.8 - Adicional ISS - Fundo Municipal de Combate à Pobreza - Juros de Mora da Dívida Ativa", "11180248"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.5.0 - Imposto sobre Vendas a Varejo de Combustíveis Líquidos e Gasosos (IVVC)", "11180250"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.1.9.00.0.0 - Outros Impostos", "11190000"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.2.1.00.0.0 - Taxas pelo Exercício do Poder de Polícia", "11210000"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.2.2.00.0.0 - Taxas pela Prestação de Serviços", "11220000"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.2.8.01.1.0 - Taxa de Fiscalização de Vigilância Sanitária", "11280110"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.2.8.01.2.0 - Taxa de Saúde Suplementar", "11280120"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.2.8.01.9.0 - Taxas de Inspeção, Controle e Fiscalização - Outras", "11280190"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.2.8.02.0.0 - Taxas pela Prestação de Serviços", "11280200"));
            cmbReceitaSiops.addItem(new CampoValor("1.1.3.0.00.0.0 - Contribuição de Melhoria", "11300000"));
        	// The contribution codes that follow use the same dotted-to-digits rule:
        	// 1.2.1.0.00.0.0 gives 12100000. The title text is only what the user sees; matching
        	// uses the id alone.
        	cmbReceitaSiops.addItem(new CampoValor("1.2.1.0.00.0.0 - Contribuições Sociais", "12100000"));
        	cmbReceitaSiops.addItem(new CampoValor("1.2.2.0.00.0.0 - Contribuições Econômicas", "12200000"));
        	cmbReceitaSiops.addItem(new CampoValor("1.2.3.0.00.0.0 - Contribuições para Entidades Privadas de Serviço Social e de Formação Profissional", "12300000"));
        	cmbReceitaSiops.addItem(new CampoValor("1.2.4.0.00.0.0 - Contribuição para o Custeio do Serviço de Iluminação Pública", "12400000"));
        	cmbReceitaSiops.addItem(new CampoValor("1.3.1.0.00.0.0 - Exploração do Patrimônio Imobiliário do Estado", "13100000"));
        	cmbReceitaSiops.addItem(new CampoValor("1.3.2.1.00.1.0 - Remuneração de Depósitos Bancários", "13210010"));
            cmbReceitaSiops.addItem(new CampoValor("1.3.2.1.00.2.0 - Remuneração de Depósitos Especiais", "13210020"));
            cmbReceitaSiops.addItem(new CampoValor("1.3.2.1.00.3.0 - Remuneração de Saldos de Recursos Não-Desembolsados", "13210030"));
            cmbReceitaSiops.addItem(new CampoValor("1.3.2.1.00.4.0 - Remuneração dos Recursos do Regime Próprio de Previdência Social - RPPS", "13210040"));
            cmbReceitaSiops.addItem(new CampoValor("1.3.2.1.00.5.0 - Juros de Títulos de Renda", "13210050"));
            cmbReceitaSiops.addItem(new CampoValor("1.3.2.1.00.6.0 - Juros sobre o Capital Próprio", "13210060"));
            cmbReceitaSiops.addItem(new CampoValor("1.3.2.2.00.0.0 - Dividendos", "13220000"));
            cmbReceitaSiops.addItem(new CampoValor("1.3.2.3.00.0.0 - Participações", "13230000"));
            cmbReceitaSiops.addItem(new CampoValor("1.3.2.9.00.0.0 - Outros Valores Mobiliários", "13290000"));
            cmbReceitaSiops.addItem(new CampoValor("1.3.3.0.00.0.0 - Delegação de Serviços Públicos Mediante Concessão, Permissão, Autorização ou Licença", "13300000"));
            cmbReceitaSiops.addItem(new CampoValor("1.3.4.1.00.0.0 - Petróleo - Regime de Concessão", "13410000"));
            cmbReceitaSiops.addItem(new CampoValor("1.3.4.2.00.0.0 - Petróleo - Regime de Cessão Onerosa", "13420000"));
            cmbReceitaSiops.addItem(new CampoValor("1.3.4.3.00.0.0 - Petróleo - Regime de Partilha de Produção", "13430000"));
            cmbReceitaSiops.addItem(new CampoValor("1.3.4.4.00.0.0 - Exploração de Recursos Minerais", "13440000"));
            cmbReceitaSiops.addItem(new CampoValor("1.3.4.5.00.0.0 - Exploração de Recursos Hídricos", "13450000"));
            cmbReceitaSiops.addItem(new CampoValor("1.3.4.6.00.0.0 - Exploração de Recursos Florestais", "13460000"));
            cmbReceitaSiops.addItem(new CampoValor("1.3.4.9.00.0.0 - Exploração de Outros Recursos Naturais", "13490000"));
            cmbReceitaSiops.addItem(new CampoValor("1.3.5.0.00.0.0 - Exploração do Patrimônio Intangível", "13500000"));
            cmbReceitaSiops.addItem(new CampoValor("1.3.6.0.00.0.0 - Cessão de Direitos", "13600000"));
            cmbReceitaSiops.addItem(new CampoValor("1.3.9.0.00.0.0 - Demais Receitas Patrimoniais", "13900000"));
            cmbReceitaSiops.addItem(new CampoValor("1.4.0.0.00.0.0 - Receita Agropecuária", "14000000"));
            cmbReceitaSiops.addItem(new CampoValor("1.5.0.0.00.0.0 - Receita Industrial", "15000000"));
            cmbReceitaSiops.addItem(new CampoValor("1.6.1.0.00.0.0 - Serviços Administrativos e Comerciais Gerais", "16100000"));
            cmbReceitaSiops.addItem(new CampoValor("1.6.2.0.00.0.0 - Serviços e Atividades Referentes à Navegação e ao Transporte", "16200000"));
            cmbReceitaSiops.addItem(new CampoValor("1.6.3.0.01.1.0 - Serviços de Atendimento à Saúde", "16300110"));
            cmbReceitaSiops.addItem(new CampoValor("1.6.3.0.02.1.0 - Serviços de Assistência à Saúde Suplementar do Servidor Civil", "16300210"));
            cmbReceitaSiops.addItem(new CampoValor("1.6.3.0.02.2.0 - Serviços de Assistência Médico-Hospitalar do Militar", "16300220"));
            cmbReceitaSiops.addItem(new CampoValor("1.6.3.8.01.1.0 - Serviços Hospitalares", "16380110"));
            cmbReceitaSiops.addItem(new CampoValor("1.6.3.8.01.2.0 - Serviços de Registro de Análise e de Controle", "16380120"));
            cmbReceitaSiops.addItem(new CampoValor("1.6.3.8.01.3.0 - Serviços Radiológicos e Laboratoriais", "16380130"));
            cmbReceitaSiops.addItem(new CampoValor("1.6.3.8.01.4.0 - Serviços Ambulatoriais", "16380140"));
            cmbReceitaSiops.addItem(new CampoValor("1.6.3.8.01.9.0 - Outros Serviços de Saúde", "16380190"));
            cmbReceitaSiops.addItem(new CampoValor("1.6.4.0.00.0.0 - Serviços e Atividades Financeiras", "16400000"));
            // Transfer codes under 1.7 begin here. Some titles occur under more than one branch of
            // the tree; 'Transferências da União a Consórcios Públicos' appears under 1.7.1 and
            // 2.4.1. Their ids differ (17180700 versus 24180110), so each stays a separate choice.
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.0.00.0.0 - Transferências da União e de suas Entidades", "17100000"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.01.2.0 - Cota-Parte do Fundo de Participação dos Municípios - Cota Mensal", "17180120"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.01.3.0 - Cota-Parte do Fundo de Participação do Municípios - 1% Cota entregue no mês de dezembro", "17180130"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.01.4.0 - Cota-Parte do Fundo de Participação dos Municípios - 1% Cota entregue no mês de julho", "17180140"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.01.5.0 - Cota-Parte do Imposto Sobre a Propriedade Territorial Rural", "17180150"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.01.7.0 - Cota-Parte da Contribuição de Intervenção no Domínio Econômico", "17180170"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.01.8.0 - Cota-Parte do Imposto Sobre Operações de Crédito, Câmbio e Seguro, ou Relativas a Títulos ou Valores Mobiliários - Comercialização do Ouro", "17180180"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.02.1.0 - Cota-parte da Compensação Financeira de Recursos Hídricos", "17180210"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.02.2.0 - Cota-parte da Compensação Financeira de Recursos Minerais - CFEM", "17180220"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.02.3.0 - Cota-parte Royalties - Compensação Financeira pela Produção de Petróleo - Lei nº 7.990/89", "17180230"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.02.4.0 - Cota-parte Royalties pelo Excedente da Produção do Petróleo - Lei nº 9.478/97, artigo 49, I e II", "17180240"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.02.5.0 - Cota-parte Royalties pela Participação Especial - Lei nº 9.478/97, artigo 50", "17180250"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.02.6.0 - Cota-Parte do Fundo Especial do Petróleo - FEP", "17180260"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.02.9.0 - Outras Transferências decorrentes de Compensação Financeira pela Exploração de Recursos Naturais", "17180290"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.03.1.0 - Transferência de Recursos do SUS - Atenção Primária", "17180310"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.03.2.0 - Transferência de Recursos do SUS - Atenção Especializada", "17180320"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.03.3.0 - Transferência de Recursos do SUS - Vigilância em Saúde", "17180330"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.03.4.0 - Transferência de Recursos do SUS - Assistência Farmacêutica", "17180340"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.03.5.0 - Transferência de Recursos do SUS - Gestão do SUS", "17180350"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.03.9.0 - Transferência de Recursos do SUS - Outros Programas Financiados por Transferências Fundo a Fundo", "17180390"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.04.1.0 - Transferências de Recursos do Sistema Único de Saúde - SUS Destinados à Atenção Primária", "17180410"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.04.2.0 - Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Atenção Especializada", "17180420"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.04.3.0 - Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Vigilância em Saúde", "17180430"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.04.4.0 - Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Gestão e Desenvolvimento de Tecnologias em Saúde no SUS", "17180440"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.04.5.0 - Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Gestão do SUS", "17180450"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.04.9.0 - Outras Transferências de Recursos do Sistema Único de Saúde - SUS, não detalhadas anteriormente", "17180490"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.05.0.0 - Transferências de Recursos do Fundo Nacional do Desenvolvimento da Educação - FNDE", "17180500"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.06.0.0 - Transferência Financeira do ICMS - Desoneração - L.C. Nº 87/96", "17180600"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.07.0.0 - Transferências da União a Consórcios Públicos", "17180700"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.09.0.0 - Transferências de Recursos de Complementação da União ao Fundo de Manutenção e Desenvolvimento da Educação Básica e de Valorização dos Profissionais da Educação - FUNDEB", "17180900"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.10.1.0 - Transferências de Convênios da União para o Sistema Único de Saúde - SUS", "17181010"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.10.2.0 - Transferências de Convênios da União Destinadas a Programas de Educação", "17181020"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.10.3.0 - Transferências de Convênios da União Destinadas a Programas de Assistência Social", "17181030"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.10.4.0 - Transferências de Convênios da União Destinadas a Programas de Combate à Fome", "17181040"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.10.5.0 - Transferências de Convênios da União Destinadas a Programas de Saneamento Básico", "17181050"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.10.9.0 - Outras Transferências de Convênios da União", "17181090"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.11.0.0 - Transferências de Recursos para Segurança Pública", "17181100"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.12.0.0 - Transferências de Recursos do Fundo Nacional de Assistência Social - FNAS", "17181200"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.13.0.0 - Transferências Decorrentes de Decisão Judicial (precatórios) Relativas ao Fundo de Manutenção e Desenvolvimento do Ensino Fundamental e de Valorização do Magistério - FUNDEF", "17181300"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.99.0.0 - Outras Transferências da União", "17189900"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.2.0.00.1.0 - Transferências dos Estados e do Distrito Federal e de suas Entidades", "17200010"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.01.1.0 - Cota-Parte do ICMS", "17280110"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.01.2.0 - Cota-Parte do IPVA", "17280120"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.01.3.0 - Cota-Parte do IPI - Municípios", "17280130"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.01.4.0 - Cota-Parte da Contribuição de Intervenção no Domínio Econômico", "17280140"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.01.5.0 - Outras Participações na Receita dos Estados", "17280150"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.01.9.0 - Outras Transferências dos Estados", "17280190"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.02.1.0 - Cota-parte da Compensação Financeira de Recursos Hídricos", "17280210"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.02.2.0 - Cota-parte da Compensação Financeira de Recursos Minerais - CFEM", "17280220"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.02.3.0 - Cota-parte Royalties - Compensação Financeira pela Produção do Petróleo - Lei nº 7.990/89, artigo 9º", "17280230"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.02.9.0 - Outras Transferências Decorrentes de Compensações Financeiras", "17280290"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.03.0.0 - Transferência de Recursos do Estado para Programas de Saúde - Repasse Fundo a Fundo", "17280300"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.04.0.0 - Transferências de Estados a Consórcios Públicos", "17280400"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.07.0.0 - Transferências de Estados destinadas à Assistência Social", "17280700"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.10.1.0 - Transferências de Convênio dos Estados para o Sistema Único de Saúde - SUS", "17281010"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.10.2.0 - Transferências de Convênio dos Estados Destinadas a Programas de Educação", "17281020"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.10.9.0 - Outras Transferências de Convênio dos Estados", "17281090"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.99.0.0 - Outras Transferências dos Estados", "17289900"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.3.0.00.1.0 - Transferências dos Municípios e de suas Entidades", "17300010"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.3.8.01.0.0 - Transferências de Recursos do Sistema Único de Saúde - SUS", "17380100"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.3.8.02.0.0 - Transferências de Municípios a Consórcios Públicos", "17380200"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.3.8.10.1.0 - Transferências de Convênio dos Municípios para o Sistema Único de Saúde - SUS", "17381010"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.3.8.10.2.0 - Transferências de Convênio dos Municípios destinadas a Programas de Educação", "17381020"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.3.8.10.9.0 - Outras Transferências de Convênios dos Municípios", "17381090"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.3.8.99.0.0 - Outras Transferências dos Municípios", "17389900"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.4.1.01.0.0 - Outras Transferências de Instituições Privadas", "17410100"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.4.8.01.1.0 - Transferências de Convênios de Instituições Privadas para Programas de Saúde", "17480110"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.4.8.01.2.0 - Transferências de Convênios de Instituições Privadas para Programas de Educação", "17480120"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.4.8.01.9.0 - Outras Transferências de Convênios de Instituições Privadas", "17480190"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.4.8.10.0.0 - Outras Transferência de Instituições Privadas para EST/DF/MUN - Não Especificadas Anteriormente", "17481000"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.5.0.00.1.0 - Transferências de Outras Instituições Públicas", "17500010"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.5.8.01.1.0 - Transferências de Recursos do Fundo de Manutenção e Desenvolvimento da Educação Básica e de Valorização dos Profissionais da Educação - FUNDEB", "17580110"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.5.8.99.0.0 - Outras Transferências Multigovernamentais", "17589900"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.6.0.00.1.0 - Transferências do Exterior", "17600010"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.6.8.01.1.0 - Transferência de Convênios do Exterior - Programas de Saúde", "17680110"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.6.8.01.2.0 - Transferência de Convênios do Exterior - Programas de Educação", "17680120"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.6.8.01.9.0 - Outras Transferência de Convênios do Exterior - Não Especificadas Anteriormente", "17680190"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.7.0.00.1.0 - Transferências de Pessoas Físicas", "17700010"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.7.8.01.1.0 - Transferências de Pessoas Físicas - Específicas de E/DF/M - Programas de Saúde", "17780110"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.7.8.01.2.0 - Transferências de Pessoas Físicas - Específicas de E/DF/M - Programas de Educação", "17780120"));
            cmbReceitaSiops.addItem(new CampoValor("1.7.7.8.01.9.0 - Outras Transferência de Pessoas Físicas- Específicas de E/DF/M - Não Especificadas Anteriormente", "17780190"));
            // Codes starting with 1.9 follow, for example 1.9.1.0.00.0.0 → 19100000. Codes inside
            // each prefix keep ascending order.
            cmbReceitaSiops.addItem(new CampoValor("1.9.1.0.00.0.0 - Multas Administrativas, Contratuais e Judiciais", "19100000"));
            cmbReceitaSiops.addItem(new CampoValor("1.9.2.1.00.0.0 - Indenizações", "19210000"));
            cmbReceitaSiops.addItem(new CampoValor("1.9.2.2.00.0.0 - Restituições", "19220000"));            
            cmbReceitaSiops.addItem(new CampoValor("1.9.2.3.00.0.0 - Ressarcimentos", "19230000"));
            cmbReceitaSiops.addItem(new CampoValor("1.9.2.8.01.0.0 - Indenizações- Específicas para Estados/DF/Municípios", "19280100"));
            cmbReceitaSiops.addItem(new CampoValor("1.9.2.8.02.0.0 - Restituições - Específicas para Estados/DF/Municípios", "19280200"));
            cmbReceitaSiops.addItem(new CampoValor("1.9.2.8.03.0.0 - Ressarcimentos - Específicas para Estados/DF/Municípios", "19280300"));
            cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.01.0.0 - Aportes Periódicos para Amortização de Déficit Atuarial do RPPS", "19900100"));
            cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.02.0.0 - Aportes Periódicos para Compensações ao RGPS", "19900200"));
            cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.03.0.0 - Compensações Financeiras entre o Regime Geral e os Regimes Próprios de Previdência dos Servidores", "19900300"));
            cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.04.0.0 - Contribuição ao Montepio Civil", "19900400"));
            cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.05.0.0 - Barreiras Técnicas ao Comércio Exterior", "19900500"));
            cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.06.0.0 - Contrapartida de Subvenções ou Subsídios", "19900600"));
            cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.07.0.0 - Disponibilidades de Recursos do Fundo Social", "19900700"));
            cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.08.0.0 - Prêmio do Seguro Obrigatório de Danos Pessoais causados por Veículos Automotores de Via Terrestre - DPVAT", "19900800"));
            cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.09.0.0 - Prestação de Contas Eleitorais", "19900900"));
            cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.10.0.0 - Reserva Global de Reversão", "19901000"));
            cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.11.0.0 - Variação Cambial", "19901100"));
            cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.12.0.0 - Encargos Legais pela Inscrição em Dívida Ativa e Receitas de Ônus de Sucumbência", "19901200"));
            cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.13.0.0 - Recursos Recebidos de Órgãos, Entidades ou Fundos, por Força de Determinação Constitucional ou Legal", "19901300"));
            cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.14.0.0 - Outras Receitas Administradas pela RFB", "19901400"));
            cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.99.0.0 - Outras Receitas", "19909900"));
            // Codes starting with 2 begin here, with the same eight-digit ids: 2.1.1.1.00.0.0 →
            // 21110000. This branch has no 2.0.0.0.00.0.0 entry; only the pre-2022 list does.
            cmbReceitaSiops.addItem(new CampoValor("2.1.1.1.00.0.0 - Títulos de Responsabilidade do Tesouro Nacional - Mercado Interno", "21110000"));
            cmbReceitaSiops.addItem(new CampoValor("2.1.1.2.00.0.0 - Operações de Crédito Contratuais - Mercado Interno", "21120000"));
            cmbReceitaSiops.addItem(new CampoValor("2.1.1.8.01.1.0 - Operações de Crédito Internas para Programas de Educação", "21180110"));
            cmbReceitaSiops.addItem(new CampoValor("2.1.1.8.01.2.0 - Operações de Crédito Internas para Programas de Saúde", "21180120"));
            cmbReceitaSiops.addItem(new CampoValor("2.1.1.8.01.3.0 - Operações de Crédito Internas para Programas de Saneamento", "21180130"));
            cmbReceitaSiops.addItem(new CampoValor("2.1.1.8.01.4.0 - Operações de Crédito Internas para Programas de Meio Ambiente", "21180140"));
            cmbReceitaSiops.addItem(new CampoValor("2.1.1.8.01.5.0 - Operações de Crédito Internas para Programas de Modernização da Administração Pública", "21180150"));
            cmbReceitaSiops.addItem(new CampoValor("2.1.1.8.01.6.0 - Operações de Crédito Internas para Refinanciamento da Dívida Contratual", "21180160"));
            cmbReceitaSiops.addItem(new CampoValor("2.1.1.8.01.7.0 - Operações de Crédito Internas para Programas de Moradia Popular", "21180170"));
            cmbReceitaSiops.addItem(new CampoValor("2.1.1.9.00.0.0 - Outras Operações de Crédito - Mercado Interno", "21190000"));
            cmbReceitaSiops.addItem(new CampoValor("2.1.2.1.00.0.0 - Títulos de Responsabilidade do Tesouro Nacional - Mercado Externo", "21210000"));
            cmbReceitaSiops.addItem(new CampoValor("2.1.2.2.00.0.0 - Operações de Crédito Contratuais - Mercado Externo", "21220000"));
            cmbReceitaSiops.addItem(new CampoValor("2.1.2.8.01.1.0 - Operações de Crédito Externas para Programas de Educação", "21280110"));
            cmbReceitaSiops.addItem(new CampoValor("2.1.2.8.01.2.0 - Operações de Crédito Externas para Programas de Saúde", "21280120"));
            cmbReceitaSiops.addItem(new CampoValor("2.1.2.8.01.3.0 - Operações de Crédito Externas para Programas de Saneamento", "21280130"));
            cmbReceitaSiops.addItem(new CampoValor("2.1.2.8.01.4.0 - Operações de Crédito Externas para Programas de Meio Ambiente", "21280140"));
            cmbReceitaSiops.addItem(new CampoValor("2.1.2.8.01.5.0 - Operações de Crédito Externas para Programas de Modernização da Administração Pública", "21280150"));
            cmbReceitaSiops.addItem(new CampoValor("2.1.2.8.01.6.0 - Operações de Crédito Externas para Refinanciamento da Dívida Contratual", "21280160"));
            cmbReceitaSiops.addItem(new CampoValor("2.1.2.9.00.0.0 - Outras Operações de Crédito - Mercado Externo", "21290000"));
            cmbReceitaSiops.addItem(new CampoValor("2.2.1.0.00.0.0 - Alienação de Bens Móveis", "22100000"));
            cmbReceitaSiops.addItem(new CampoValor("2.2.2.0.00.0.0 - Alienação de Bens Imóveis", "22200000"));
            cmbReceitaSiops.addItem(new CampoValor("2.2.3.0.00.0.0 - Alienação de Bens Intangíveis", "22300000"));
            cmbReceitaSiops.addItem(new CampoValor("2.3.0.0.00.0.0 - Amortização de Empréstimos", "23000000")); 
            cmbReceitaSiops.addItem(new CampoValor("2.4.1.0.00.0.0 - Transferências da União e de suas Entidades", "24100000"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.01.1.0 - Transferências da União a Consórcios Públicos", "24180110"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.03.1.0 - Transferência de Recursos do SUS - Atenção Primária", "24180310"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.03.2.0 - Transferência de Recursos do SUS - Atenção Especializada", "24180320"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.03.3.0 - Transferência de Recursos do SUS - Vigilância em Saúde", "24180330"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.03.4.0 - Transferência de Recursos do SUS - Assistência Farmacêutica", "24180340"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.03.5.0 - Transferência de Recursos do SUS - Gestão do SUS", "24180350"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.03.9.0 - Transferência de Recursos do SUS - Outros Programas Financiados por Transferências Fundo a Fundo", "24180390"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.04.1.0 - Transferências de Recursos do Sistema Único de Saúde - SUS Destinados à Atenção Primária", "24180410"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.04.2.0 - Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Atenção Especializada", "24180420"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.04.3.0 - Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Vigilância em Saúde", "24180430"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.04.4.0 - Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Gestão e Desenvolvimento de Tecnologias em Saúde no SUS", "24180440"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.04.5.0 - Transferências de Recursos do Sistema Único de Saúde - SUS destinados à Gestão do SUS", "24180450"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.04.9.0 - Outras Transferências de Recursos do Sistema Único de Saúde - SUS, não detalhadas anteriormente", "24180490"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.05.0.0 - Transferências de Recursos Destinados a Programas de Educação", "24180500"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.10.1.0 - Transferências de Convênio da União para o Sistema Único de Saúde - SUS", "24181010"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.10.2.0 - Transferências de Convênio da União destinadas a Programas de Educação", "24181020"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.10.5.0 - Transferências de Convênios da União destinadas a Programas de Saneamento Básico", "24181050"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.10.6.0 - Transferências de Convênios da União destinadas a Programas de Meio Ambiente", "24181060"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.10.7.0 - Transferências de Convênios da União destinadas a Programas de Infraestrutura em Transporte", "24181070"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.10.9.0 - Outras Transferências de Convênios da União", "24181090"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.12.0.0 - Transferências de Recursos do Fundo Nacional de Assistência Social - FNAS", "24181200"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.99.0.0 - Outras Transferências da União", "24189900"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.2.0.00.1.0 - Transferências dos Estados e do Distrito Federal e de suas Entidades", "24200010"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.2.8.01.0.0 - Transferências dos Estados e Distrito Federal a Consórcios Públicos", "24280100"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.2.8.03.0.0 - Transferências de Recursos do Sistema Único de Saúde - SUS", "24280300"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.2.8.05.0.0 - Transferências de Recursos Destinados a Programas de Educação", "24280500"));            
            cmbReceitaSiops.addItem(new CampoValor("2.4.3.0.00.1.0 - Transferências dos Municípios e de suas Entidades", "24300010"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.3.8.01.0.0 - Transferências de Municípios a Consórcios Públicos", "24380100"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.3.8.10.1.0 - Transferências de Convênios dos Municípios destinados a Programas de Saúde", "24381010"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.3.8.10.2.0 - Transferências de Convênios dos Municípios destinadas a Programas de Educação", "24381020"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.3.8.10.3.0 - Transferências de Convênios dos Municípios destinadas a Programas de Saneamento", "24381030"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.3.8.10.9.0 - Outras Transferências de Convênios dos Municípios", "24381090"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.3.8.99.0.0 - Outras Transferências dos Municípios", "24389900"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.4.0.00.1.0 - Transferências de Instituições Privadas", "24400010"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.4.8.01.1.0 - Transferências de Convênios de Instituições Privadas Destinados a Programas de Saúde", "24480110"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.4.8.01.2.0 - Transferências de Convênios de Instituições Privadas Destinados a Programas de Educação", "24480120"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.4.8.01.9.0 - Outras Transferências de Convênios de Instituições Privadas", "24480190"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.4.8.10.1.0 - Outras Transferências de Instituições Privadas", "24481010"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.5.0.00.0.0 - Transferências de Outras Instituições Públicas", "24500000"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.6.0.00.1.0 - Transferências do Exterior", "24600010"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.6.8.01.1.0 - Transferências do Exterior para Programas de Saúde", "24680110"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.6.8.01.2.0 - Transferências do Exterior para Programas de Educação", "24680120"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.6.8.01.9.0 - Outras Transferências do Exterior Não Especificadas Anteiormente", "24680190"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.7.0.00.1.0 - Transferências de Pessoas Físicas", "24700010"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.7.8.01.1.0 - Transferências de Pessoas Físicas para Programas de Saúde", "24780110"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.7.8.01.2.0 - Transferências de Pessoas Físicas para Programas de Educação", "24780120"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.7.8.01.9.0 - Outras Transferências de Pessoas Físicas Não Especificadas Anteriormente", "24780190"));
            cmbReceitaSiops.addItem(new CampoValor("2.4.8.0.00.0.0 - Transferências Provenientes de Depósitos Não Identificados", "24800000"));            
            cmbReceitaSiops.addItem(new CampoValor("2.9.0.0.00.0.0 - Outras Receitas de Capital", "29000000"));
            // Codes starting with 7 follow and repeat the tax and fee structure of the 1.1 block
            // behind a leading 7. So 7.1.1.8.01.1.1 → 71180111 sits beside 1.1.1.8.01.1.1 →
            // 11180111, and the two remain distinct ids.
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.2.01.0.0 - Imposto sobre a Propriedade Territorial Rural", "71120100"));
        	cmbReceitaSiops.addItem(new CampoValor("7.1.1.3.00.0.0 - Impostos sobre a Renda e Proventos de Qualquer Natureza", "71130000"));
        	cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.1.1 - Imposto sobre a Propriedade Predial e Territorial Urbana - Principal", "71180111"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.1.2 - Imposto sobre a Propriedade Predial e Territorial Urbana - Multas e Juros de Mora", "71180112"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.1.3 - Imposto sobre a Propriedade Predial e Territorial Urbana - Dívida Ativa", "71180113"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.1.4 - Imposto sobre a Propriedade Predial e Territorial Urbana - Dívida Ativa - Multas e Juros de Mora da Dívida Ativa", "71180114"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.1.5 - Imposto sobre a Propriedade Predial e Territorial Urbana - Multas", "71180115"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.1.6 - Imposto sobre a Propriedade Predial e Territorial Urbana - Juros de Mora", "71180116"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.1.7 - Imposto sobre a Propriedade Predial e Territorial Urbana - Dívida Ativa - Multas da Dívida Ativa", "71180117"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.1.8 - Imposto sobre a Propriedade Predial e Territorial Urbana - Juros de Mora da Dívida Ativa", "71180118"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.4.1 - Imposto sobre Transmissão Inter Vivos de Bens Imóveis e de Direitos Reais sobre Imóveis - Principal", "71180141"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.4.2 - Imposto sobre Transmissão Inter Vivos de Bens Imóveis e de Direitos Reais sobre Imóveis - Multas e Juros de Mora", "71180142"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.4.3 - Imposto sobre Transmissão Inter Vivos de Bens Imóveis e de Direitos Reais sobre Imóveis - Dívida Ativa", "71180143"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.4.4 - Imposto sobre Transmissão Inter Vivos de Bens Imóveis e de Direitos Reais sobre Imóveis - Dívida Ativa - Multas e Juros de Mora da Dívida Ativa", "71180144"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.4.5 - Imposto sobre Transmissão Inter Vivos de Bens Imóveis e de Direitos Reais sobre Imóveis - Multas", "71180145"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.4.6 - Imposto sobre Transmissão Inter Vivos de Bens Imóveis e de Direitos Reais sobre Imóveis - Juros de Mora", "71180146"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.4.7 - Imposto sobre Transmissão Inter Vivos de Bens Imóveis e de Direitos Reais sobre Imóveis - Dívida Ativa - Multas da Dívida Ativa", "71180147"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.4.8 - Imposto sobre Transmissão Inter Vivos de Bens Imóveis e de Direitos Reais sobre Imóveis - Juros de Mora da Dívida Ativa", "71180148"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.3.1 - Imposto sobre Serviços de Qualquer Natureza - Principal", "71180231"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.3.2 - Imposto sobre Serviços de Qualquer Natureza - Multas e Juros de Mora", "71180232"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.3.3 - Imposto sobre Serviços de Qualquer Natureza - Dívida Ativa", "71180233"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.3.4 - Imposto sobre Serviços de Qualquer Natureza - Dívida Ativa - Multas e Juros de Mora da Dívida Ativa", "71180234"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.3.5 - Imposto sobre Serviços de Qualquer Natureza - Multas", "71180235"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.3.6 - Imposto sobre Serviços de Qualquer Natureza - Juros de Mora", "71180236"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.3.7 - Imposto sobre Serviços de Qualquer Natureza - Dívida Ativa - Multas da Dívida Ativa", "71180237"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.3.8 - Imposto sobre Serviços de Qualquer Natureza - Juros de Mora da Dívida Ativa", "71180238"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.4.1 - Adicional ISS - Fundo Municipal de Combate à Pobreza - Principal", "71180241"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.4.2 - Adicional ISS - Fundo Municipal de Combate à Pobreza - Multas e Juros de Mora", "71180242"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.4.3 - Adicional ISS - Fundo Municipal de Combate à Pobreza - Dívida Ativa", "71180243"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.4.4 - Adicional ISS - Fundo Municipal de Combate à Pobreza - Dívida Ativa - Multas e Juros de Mora da Dívida Ativa", "71180244"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.4.5 - Adicional ISS - Fundo Municipal de Combate à Pobreza - Multas", "71180245"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.4.6 - Adicional ISS - Fundo Municipal de Combate à Pobreza - Juros de Mora", "71180246"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.4.7 - Adicional ISS - Fundo Municipal de Combate à Pobreza - Dívida Ativa - Multas da Dívida Ativa", "71180247"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.4.8 - Adicional ISS - Fundo Municipal de Combate à Pobreza - Juros de Mora da Dívida Ativa", "71180248"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.5.0 - Imposto sobre Vendas a Varejo de Combustíveis Líquidos e Gasosos (IVVC)", "71180250"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.1.9.00.0.0 - Outros Impostos", "71190000"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.2.1.00.0.0 - Taxas pelo Exercício do Poder de Polícia", "71210000"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.2.2.00.0.0 - Taxas pela Prestação de Serviços", "71220000"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.2.8.01.1.0 - Taxa de Fiscalização de Vigilância Sanitária", "71280110"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.2.8.01.2.0 - Taxa de Saúde Suplementar", "71280120"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.2.8.01.9.0 - Taxas de Inspeção, Controle e Fiscalização - Outras", "71280190"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.2.8.02.0.0 - Taxas pela Prestação de Serviços", "71280200"));
            cmbReceitaSiops.addItem(new CampoValor("7.1.3.0.00.0.0 - Contribuição de Melhoria", "71300000"));
            cmbReceitaSiops.addItem(new CampoValor("7.2.0.0.00.0.0 - Contribuições", "72000000"));
            cmbReceitaSiops.addItem(new CampoValor("7.3.0.0.00.0.0 - Receita Patrimonial", "73000000"));
            cmbReceitaSiops.addItem(new CampoValor("7.4.0.0.00.0.0 - Receita Agropecuária", "74000000"));
            cmbReceitaSiops.addItem(new CampoValor("7.5.0.0.00.0.0 - Receita Industrial", "75000000"));
            cmbReceitaSiops.addItem(new CampoValor("7.6.1.0.00.0.0 - Serviços Administrativos e Comerciais Gerais", "76100000"));
            cmbReceitaSiops.addItem(new CampoValor("7.6.2.0.00.0.0 - Serviços e Atividades Referentes à Navegação e ao Transporte", "76200000"));
            cmbReceitaSiops.addItem(new CampoValor("7.6.3.0.01.1.0 - Serviços de Atendimento à Saúde", "76300110"));
            cmbReceitaSiops.addItem(new CampoValor("7.6.3.0.02.1.0 - Serviços de Assistência à Saúde Suplementar do Servidor Civil", "76300210"));
            cmbReceitaSiops.addItem(new CampoValor("7.6.3.0.02.2.0 - Serviços de Assistência Médico-Hospitalar do Militar", "76300220"));
            cmbReceitaSiops.addItem(new CampoValor("7.6.3.8.01.1.0 - Serviços Hospitalares", "76380110"));
            cmbReceitaSiops.addItem(new CampoValor("7.6.3.8.01.2.0 - Serviços de Registro de Análise e de Controle", "76380120"));
            cmbReceitaSiops.addItem(new CampoValor("7.6.3.8.01.3.0 - Serviços Radiológicos e Laboratoriais", "76380130"));
            cmbReceitaSiops.addItem(new CampoValor("7.6.3.8.01.4.0 - Serviços Ambulatoriais", "76380140"));
            cmbReceitaSiops.addItem(new CampoValor("7.6.3.8.01.9.0 - Outros Serviços de Saúde", "76380190"));
            cmbReceitaSiops.addItem(new CampoValor("7.6.4.0.00.0.0 - Serviços e Atividades Financeiras", "76400000"));
            cmbReceitaSiops.addItem(new CampoValor("7.6.9.0.00.0.0 - Outros Serviços", "76900000"));
            cmbReceitaSiops.addItem(new CampoValor("7.9.0.0.00.0.0 - Outras Receitas Correntes", "79000000"));            
            // Last item of the 2022 list, with the only code starting with 8. Nothing is appended
            // after it, so it has the highest index in this branch.
            cmbReceitaSiops.addItem(new CampoValor("8.0.0.0.00.0.0 - Receitas de Capital (Intra-Orçamentárias)", "80000000"));
			
		} else {
			// Before 2022 the list also contains summary codes such as 1.0.0.0.00.0.0 and
			// 1.1.1.0.00.0.0. Its labels use '  -  ' with two spaces on each side plus a trailing
			// space. salvar() splits labels of cmbReceita only, so this separator never reaches
			// that split.
			cmbReceitaSiops.addItem(new CampoValor("1.0.0.0.00.0.0  -  Receitas Correntes", 		"10000000"));
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.0.00.0.0  -  Impostos ", 					"11100000"));
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.2.00.0.0  -  Impostos sobre o Patrimônio e a Renda ", "11120000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.2.01.0.0  -  Imposto sobre a Propriedade Territorial Rural ", "11120100")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.3.00.0.0  -  Impostos sobre a Produção e a Circulação ", "11130000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.00.0.0  -  Impostos Específicos de Estados/DF Municípios ", "11180000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.0.0  -  Impostos sobre o Patrimônio para Estados/DF/Municípios ", "11180100")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.1.0  -  Imposto sobre a Propriedade Predial e Territorial Urbana ", "11180110")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.1.1  -  Imposto sobre a Propriedade Predial e Territorial Urbana - Principal ", "11180111")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.1.2  -  Imposto sobre a Propriedade Predial e Territorial Urbana - Multas e Juros ", "11180112")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.1.3  -  Imposto sobre a Propriedade Predial e Territorial Urbana - Dívida Ativa ", "11180113")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.1.4  -  Imposto sobre a Propriedade Predial e Territorial Urbana - Dívida Ativa - Multas e Juros ", "11180114")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.1.5  -  Impostos ", "11180115")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.1.6  -  Impostos sobre o Patrimônio e a Renda ", "11180116")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.1.7  -  Imposto sobre a Propriedade Territorial Rural ", "11180117")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.1.8  -  Imposto sobre a Propriedade Predial e Territorial Urbana - Atualização Monetária ", "11180118")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.4.0  -  Imposto sobre Transmissão ?Inter Vivos? de Bens Imóveis e de Direitos Reais sobre Imóveis ", "11180140")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.4.1  -  Imposto sobre Transmissão ?Inter Vivos? de Bens Imóveis e de Direitos Reais sobre Imóveis - Principal ", "11180141")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.4.2  -  Imposto sobre Transmissão ?Inter Vivos? de Bens Imóveis e de Direitos Reais sobre Imóveis - Multas e Juros ", "11180142")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.4.3  -  Imposto sobre Transmissão ?Inter Vivos? de Bens Imóveis e de Direitos Reais sobre Imóveis - Dívida Ativa ", "11180143")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.4.4  -  Imposto sobre Transmissão ?Inter Vivos? de Bens Imóveis e de Direitos Reais sobre Imóveis - Dívida Ativa - Multas e Juros ", "11180144")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.4.5  -  Impostos sobre a Produção e a Circulação ", "11180145")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.4.6  -  Impostos Específicos de Estados/DF Municípios ", "11180146")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.4.7  -  Impostos sobre o Patrimônio para Estados/DF/Municípios ", "11180147")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.01.4.8  -  Imposto sobre Transmissão ?Inter Vivos? de Bens Imóveis e de Direitos Reais sobre Imóveis - Atualização Monetária ", "11180148")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.0.0  -  Impostos sobre a Produção, circulação de Mercadorias e Serviços ", "11180200")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.3.0  -  Imposto sobre Serviços de Qualquer Natureza ", "11180230")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.3.1  -  Imposto sobre Serviços de Qualquer Natureza - Principal ", "11180231")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.3.2  -  Imposto sobre Serviços de Qualquer Natureza - Multas e Juros ", "11180232")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.3.3  -  Imposto sobre Serviços de Qualquer Natureza - Dívida Ativa ", "11180233")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.3.4  -  Imposto sobre Serviços de Qualquer Natureza - Dívida Ativa - Multas e Juros ", "11180234")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.3.5  -  Imposto sobre a Propriedade Predial e Territorial Urbana ", "11180235")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.3.6  -  Imposto sobre a Propriedade Predial e Territorial Urbana ", "11180236")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.3.7  -  Imposto sobre a Propriedade Predial e Territorial Urbana ", "11180237")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.3.8  -  Imposto sobre Serviços de Qualquer Natureza - Atualização Monetária ", "11180238")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.4.0  -  Adicional ISS - Fundo Municipal de Combate à Pobreza ", "11180240")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.4.1  -  Adicional ISS - Fundo Municipal de Combate à Pobreza - Principal ", "11180241")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.4.2  -  Imposto sobre a Propriedade Predial e Territorial Urbana ", "11180242")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.4.3  -  Imposto sobre a Propriedade Predial e Territorial Urbana ", "11180243")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.4.4  -  Imposto sobre a Propriedade Predial e Territorial Urbana ", "11180244")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.4.5  -  Imposto sobre a Propriedade Predial e Territorial Urbana ", "11180245")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.4.6  -  Imposto sobre a Propriedade Predial e Territorial Urbana ", "11180246")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.4.7  -  Imposto sobre a Propriedade Predial e Territorial Urbana ", "11180247")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.4.8  -  Imposto sobre Transmissão ?Inter Vivos? de Bens Imóveis e de Direitos Reais sobre Imóveis ", "11180248")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.8.02.5.0  -  Imposto sobre Transmissão ?Inter Vivos? de Bens Imóveis e de Direitos Reais sobre Imóveis ", "11180250")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.1.9.00.0.0  -  Outros Impostos ", "11190000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.2.0.00.0.0  -  Taxas ", "11200000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.2.1.00.0.0  -  Taxas pelo Exercício do Poder de Polícia ", "11210000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.2.2.00.0.0  -  Taxas pela Prestação de Serviços ", "11220000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.2.8.00.0.0  -  Taxas - Específicas de Estados, DF, Municípios ", "11280000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.2.8.01.0.0  -  Taxas de Inspeção, Controle e Fiscalização ", "11280100")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.2.8.01.1.0  -  Taxa de Fiscalização de Vigilância Sanitária ", "11280110")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.2.8.01.2.0  -  Imposto sobre Transmissão ?Inter Vivos? de Bens Imóveis e de Direitos Reais sobre Imóveis ", "11280120")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.2.8.01.9.0  -  Taxas de Inspeção, Controle e Fiscalização - Outras ", "11280190")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.2.8.02.0.0  -  Taxas pela Prestação de Serviços ", "11280200")); 
			cmbReceitaSiops.addItem(new CampoValor("1.1.3.0.00.0.0  -  Contribuição de Melhoria ", "11300000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.2.0.0.00.0.0  -  Receitas de Contribuições ", "12000000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.2.1.0.00.0.0  -  Contribuições Sociais ", "12100000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.2.2.0.00.0.0  -  Contribuições Econômicas ", "12200000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.2.3.0.00.0.0  -  Contribuição para o Custeio do Serviço de Iluminação Pública ", "12300000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.2.4.0.00.0.0  -  Contribuição para o Custeio do Serviço de Iluminação Pública ", "12400000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.0.0.00.0.0  -  Receita Patrimonial ", "13000000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.1.0.00.0.0  -  Receitas Imobiliárias ", "13100000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.2.0.00.0.0  -  Receitas de Valores Mobiliários ", "13200000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.2.1.00.0.0  -  Juros de Títulos de Renda ", "13210000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.2.1.00.1.0  -  Juros e Correções Monetárias ", "13210010")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.2.1.00.2.0  -  Remuneração de Depósitos Especiais ", "13210020")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.2.1.00.3.0  -  Remuneração de Saldos de Recursos Não-Desembolsados ", "13210030")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.2.1.00.4.0  -  Remuneração dos Recursos do Regime Próprio de Previdência Social - RPPS ", "13210040")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.2.1.00.5.0  -  Juros e Correções Monetárias ", "13210050")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.2.1.00.6.0  -  Imposto sobre Transmissão ?Inter Vivos? de Bens Imóveis e de Direitos Reais sobre Imóveis ", "13210060")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.2.2.00.0.0  -  Dividendos ", "13220000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.2.3.00.0.0  -  Participações ", "13230000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.2.9.00.0.0  -  Outras Receitas de Valores Imobiliários ", "13290000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.3.0.00.0.0  -  Receita de Concessões e Permissões ", "13300000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.4.0.00.0.0  -  Compensações Financeiras ", "13400000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.4.1.00.0.0  -  Contribuição para o Custeio do Serviço de Iluminação Pública ", "13410000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.4.2.00.0.0  -  Exploração do Patrimônio Imobiliário do Estado ", "13420000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.4.3.00.0.0  -  Juros e Correções Monetárias ", "13430000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.4.4.00.0.0  -  Dividendos ", "13440000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.4.5.00.0.0  -  Participações ", "13450000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.4.6.00.0.0  -  Outros Valores Mobiliários ", "13460000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.4.9.00.0.0  -  Exploração de Outros Recursos Naturais ", "13490000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.5.0.00.0.0  -  Receita Decorrente do Direito de Exploração de Bens Públicos em Áreas de Domínio Público ", "13500000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.6.0.00.0.0  -  Receita de Cessao de direitos ", "13600000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.3.9.0.00.0.0  -  Outras Receitas Patrimoniais ", "13900000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.4.0.0.00.0.0  -  Receita Agropecuária ", "14000000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.5.0.0.00.0.0  -  Receita Industrial ", "15000000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.6.0.0.00.0.0  -  Receita de Serviços ", "16000000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.6.1.0.00.0.0  -  Serviços Administrativos e Comerciais Gerais ", "16100000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.6.2.0.00.0.0  -  Serviços e Atividades Referentes à Navegação e ao Transporte ", "16200000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.6.3.0.00.0.0  -  Serviços e Atividades Referentes à Saúde ", "16300000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.6.3.0.01.0.0  -  Serviços e Atividades Referentes à Saúde ", "16300100")); 
			cmbReceitaSiops.addItem(new CampoValor("1.6.3.0.01.1.0  -  Serviços e Atividades Referentes à Saúde ", "16300110"));
			cmbReceitaSiops.addItem(new CampoValor("1.6.3.0.02.0.0  -  Imposto sobre Transmissão ?Inter Vivos? de Bens Imóveis e de Direitos Reais sobre Imóveis ", "16300200")); 
			cmbReceitaSiops.addItem(new CampoValor("1.6.3.0.02.1.0  -  Imposto sobre Transmissão ?Inter Vivos? de Bens Imóveis e de Direitos Reais sobre Imóveis ", "16300210")); 
			cmbReceitaSiops.addItem(new CampoValor("1.6.3.0.02.2.0  -  Imposto sobre Transmissão ?Inter Vivos? de Bens Imóveis e de Direitos Reais sobre Imóveis ", "16300220")); 
			cmbReceitaSiops.addItem(new CampoValor("1.6.3.8.00.0.0  -  Imposto sobre Transmissão ?Inter Vivos? de Bens Imóveis e de Direitos Reais sobre Imóveis ", "16380000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.6.3.8.01.0.0  -  Imposto sobre Transmissão ?Inter Vivos? de Bens Imóveis e de Direitos Reais sobre Imóveis ", "16380100")); 
			cmbReceitaSiops.addItem(new CampoValor("1.6.3.8.01.1.0  -  Impostos sobre a Produção, circulação de Mercadorias e Serviços ", "16380110")); 
			cmbReceitaSiops.addItem(new CampoValor("1.6.3.8.01.2.0  -  Imposto sobre Serviços de Qualquer Natureza ", "16380120")); 
			cmbReceitaSiops.addItem(new CampoValor("1.6.3.8.01.3.0  -  Imposto sobre Serviços de Qualquer Natureza ", "16380130")); 
			cmbReceitaSiops.addItem(new CampoValor("1.6.3.8.01.4.0  -  Imposto sobre Serviços de Qualquer Natureza ", "16380140")); 
			cmbReceitaSiops.addItem(new CampoValor("1.6.3.8.01.9.0  -  Imposto sobre Serviços de Qualquer Natureza ", "16380190")); 
			cmbReceitaSiops.addItem(new CampoValor("1.6.4.0.00.0.0  -  Imposto sobre Serviços de Qualquer Natureza ", "16400000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.6.9.0.00.0.0  -  Outros Serviços ", "16900000")); 
		    // Summary codes such as 1.7.0.0.00.0.0 → 17000000 can be selected like any other item.
		    // salvar() rejects only index 0 or -1, so any entry of this branch may be saved.
		    cmbReceitaSiops.addItem(new CampoValor("1.7.0.0.00.0.0  -  Transferências Correntes ", "17000000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.0.00.0.0  -  Transferências da União e de suas Entidades ", "17100000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.0.00.1.0  -  Imposto sobre Serviços de Qualquer Natureza ", "17100010"));
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.00.0.0  -  Transferências da União - Específica E/M ", "17180000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.01.0.0  -  Participação na Receita da União ", "17180100")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.01.2.0  -  Cota-Parte do Fundo de Participação dos Municípios - Cota Mensal ", "17180120")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.01.3.0  -  Cota-Parte do Fundo de Participação do Municípios - 1% Cota entregue no mês de dezembro ", "17180130")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.01.4.0  -  Cota-Parte do Fundo de Participação dos Municípios - 1% Cota entregue no mês de julho ", "17180140")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.01.5.0  -  Cota-Parte do Imposto Sobre a Propriedade Territorial Rural ", "17180150")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.01.7.0  -  Imposto sobre Serviços de Qualquer Natureza ", "17180170")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.01.8.0  -  Cota-Parte do Imposto Sobre Operações de Crédito, Câmbio e Seguro, ou Relativas a Títulos ou Valores Mobiliários - Comercialização do Ouro ", "17180180")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.02.0.0  -  Transferência da Compensação Financeira pela Exploração de Recursos Naturais ", "17180200")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.02.1.0  -  Cota-parte da Compensação Financeira de Recursos Hídricos ", "17180210")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.02.2.0  -  Cota-parte da Compensação Financeira de Recursos Minerais - CFEM ", "17180220")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.02.3.0  -  Cota-parte Royalties - Compensação Financeira pela Produção de Petróleo - Lei nº 7.990/89 ", "17180230")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.02.4.0  -  Cota-parte Royalties pelo Excedente da Produção do Petróleo - Lei nº 9.478/97, artigo 49, I e II ", "17180240")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.02.5.0  -  Cota-parte Royalties pela Participação Especial - Lei nº 9.478/97, artigo 50 ", "17180250")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.02.6.0  -  Cota-Parte do Fundo Especial do Petróleo - FEP ", "17180260")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.02.9.0  -  Outras Transferências decorrentes de Compensação Financeira pela Exploração de Recursos Naturais ", "17180290")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.03.0.0  -  Transferência de Recursos do Sistema Único de Saúde - SUS - Repasses Fundo a Fundo ", "17180300")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.03.1.0  -  Transferência de Recursos do Sistema Único de Saúde - SUS - Repasses Fundo a Fundo ", "17180310")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.03.2.0  -  Imposto sobre Serviços de Qualquer Natureza ", "17180320")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.03.3.0  -  Imposto sobre Serviços de Qualquer Natureza ", "17180330")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.03.4.0  -  Adicional ISS - Fundo Municipal de Combate à Pobreza ", "17180340")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.03.5.0  -  Adicional ISS - Fundo Municipal de Combate à Pobreza ", "17180350")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.03.9.0  -  Adicional ISS - Fundo Municipal de Combate à Pobreza ", "17180390")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.04.0.0  -  Transferências de Recursos do Fundo Nacional de Assistência Social - FNAS ", "17180400")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.04.1.0  -  Transferências de Recursos do Fundo Nacional de Assistência Social - FNAS ", "17180410")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.04.2.0  -  Adicional ISS - Fundo Municipal de Combate à Pobreza ", "17180420")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.04.3.0  -  Adicional ISS - Fundo Municipal de Combate à Pobreza ", "17180430")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.04.4.0  -  Adicional ISS - Fundo Municipal de Combate à Pobreza ", "17180440")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.04.5.0  -  Adicional ISS - Fundo Municipal de Combate à Pobreza ", "17180450")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.04.9.0  -  Outras Transferências de Recursos do Sistema Único de Saúde - SUS, não detalhadas anteriormente ", "17180490")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.05.0.0  -  Transferências de Recursos do Fundo Nacional do Desenvolvimento da Educação - FNDE ", "17180500")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.06.0.0  -  Transferência Financeira do ICMS - Desoneração - L.C. Nº 87/96 ", "17180600")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.07.0.0  -  Adicional ISS - Fundo Municipal de Combate à Pobreza ", "17180700")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.09.0.0  -  Adicional ISS - Fundo Municipal de Combate à Pobreza ", "17180900")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.10.0.0  -  Transferências de Convênios da União e de Suas Entidades ", "17181000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.10.1.0  -  Transferências de Convênios da União para o Sistema Único de Saúde - SUS ", "17181010")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.10.2.0  -  Transferências de Convênios da União Destinadas a Programas de Educação ", "17181020")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.10.3.0  -  Transferências de Convênios da União Destinadas a Programas de Assistência Social ", "17181030")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.10.4.0  -  Transferências de Convênios da União Destinadas a Programas de Combate à Fome ", "17181040")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.10.5.0  -  Transferências de Convênios da União Destinadas a Programas de Saneamento Básico ", "17181050")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.10.9.0  -  Outras Transferências de Convênios da União ", "17181090")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.11.0.0  -  Transferências para Segurança Pública ", "17181100")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.12.0.0  -  Outros Impostos ", "17181200")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.13.0.0  -  Taxas ", "17181300")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.1.8.99.0.0  -  Outras Transferências da União ", "17189900")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.2.0.00.0.0  -  Transferências Intergovernamentais ", "17200000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.2.0.00.1.0  -  Taxas pelo Exercício do Poder de Polícia ", "17200010")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.00.0.0  -  Transferências dos Estados - Específica E/M ", "17280000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.01.0.0  -  Participação na Receita dos Estados ", "17280100")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.01.1.0  -  Cota-Parte do ICMS ", "17280110")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.01.2.0  -  Cota-Parte do IPVA ", "17280120")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.01.3.0  -  Cota-Parte do IPI - Municípios ", "17280130")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.01.4.0  -  Cota-Parte da Contribuição de Intervenção no Domínio Econômico ", "17280140")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.01.5.0  -  Outras Participações na Receita dos Estados ", "17280150")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.01.9.0  -  Outras Transferências dos Estados ", "17280190")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.02.0.0  -  Transferência da Cota-parte da Compensação Financeira (25%) ", "17280200")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.02.1.0  -  Cota-parte da Compensação Financeira de Recursos Hídricos ", "17280210")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.02.2.0  -  Cota-parte da Compensação Financeira de Recursos Minerais - CFEM ", "17280220")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.02.3.0  -  Cota-parte Royalties - Compensação Financeira pela Produção do Petróleo - Lei nº 7.990/89, artigo 9º ", "17280230")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.02.9.0  -  Outras Transferências Decorrentes de Compensações Financeiras ", "17280290")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.03.0.0  -  Transferência de Recursos do Estado para Programas de Saúde - Repasse Fundo a Fundo ", "17280300")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.04.0.0  -  Taxas pela Prestação de Serviços ", "17280400")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.07.0.0  -  Taxas - Específicas de Estados, DF, Municípios ", "17280700")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.10.0.0  -  Transferência de Convênios dos Estados e do Distrito Federal e de Suas Entidades ", "17281000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.10.1.0  -  Transferências de Convênio dos Estados para o Sistema Único de Saúde - SUS ", "17281010")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.10.2.0  -  Transferências de Convênio dos Estados Destinadas a Programas de Educação ", "17281020")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.10.9.0  -  Outras Transferências de Convênio dos Estados ", "17281090")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.2.8.99.0.0  -  Outras Transferências dos Estados ", "17289900")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.3.0.00.0.0  -  Transferências de Instituições Privadas ", "17300000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.3.0.00.1.0  -  Taxas de Inspeção, Controle e Fiscalização ", "17300010")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.3.8.00.0.0  -  Taxa de Fiscalização de Vigilância Sanitária ", "17380000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.3.8.01.0.0  -  Outras Transferências ", "17380100")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.3.8.02.0.0  -  Taxas de Inspeção, Controle e Fiscalização - Outras ", "17380200")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.3.8.10.0.0  -  Taxas pela Prestação de Serviços ", "17381000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.3.8.10.1.0  -  Contribuição de Melhoria ", "17381010")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.3.8.10.2.0  -  Receitas de Contribuições ", "17381020")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.3.8.10.9.0  -  Contribuições Sociais ", "17381090")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.3.8.99.0.0  -  Contribuições Econômicas ", "17389900")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.4.0.00.0.0  -  Transferências do Exterior ", "17400000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.4.1.01.0.0  -  Transferências de Instituições Privadas ", "17410100")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.4.8.00.0.0  -  Transferências de Instituições Privadas - Específica E/M ", "17480000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.4.8.01.0.0  -  Contribuição para o Custeio do Serviço de Iluminação Pública ", "17480100")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.4.8.01.1.0  -  Contribuição para o Custeio do Serviço de Iluminação Pública ", "17480110")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.4.8.01.2.0  -  Receita Patrimonial ", "17480120")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.4.8.01.9.0  -  Receitas Imobiliárias ", "17480190")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.4.8.10.0.0  -  Transferência de Convênios de Instituições Privadas ", "17481000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.5.0.00.0.0  -  Transferências de Pessoas ", "17500000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.5.0.00.1.0  -  Transferências de Outras Instituições Públicas ", "17500010")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.5.8.00.0.0  -  Transferências de Outras Instituições Públicas - Específica E/M ", "17580000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.5.8.01.0.0  -  Transferências de Recursos do Fundo de Manutenção e Desenvolvimento da Educação Básica e de Valorização dos Profissionais da Educação - FUNDEB ", "17580100")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.5.8.01.1.0  -  Transferências de Recursos do Fundo de Manutenção e Desenvolvimento da Educação Básica e de Valorização dos Profissionais da Educação - FUNDEB ", "17580110")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.5.8.99.0.0  -  Outras Transferências Multigovernamentais ", "17589900")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.6.0.00.0.0  -  Transferências de Convênios ", "17600000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.6.0.00.1.0  -  Receitas de Valores Mobiliários ", "17600010")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.6.8.00.0.0  -  Juros de Títulos de Renda ", "17680000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.6.8.01.0.0  -  Juros e Correções Monetárias ", "17680100")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.6.8.01.1.0  -  Remuneração de Depósitos Especiais ", "17680110")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.6.8.01.2.0  -  Remuneração de Saldos de Recursos Não-Desembolsados ", "17680120")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.6.8.01.9.0  -  Remuneração dos Recursos do Regime Próprio de Previdência Social - RPPS ", "17680190")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.7.0.00.0.0  -  Transferências para o Combate à Fome ", "17700000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.7.0.00.1.0  -  Transferências de Pessoas Físicas - Principal ", "17700010")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.7.8.00.0.0  -  Transferências de Pessoas Físicas - Específicas de Estados, DF, Municípios ", "17780000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.7.8.01.0.0  -  Transferências de Pessoas Físicas - Específicas de Estados, DF, Municípios ", "17780100")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.7.8.01.1.0  -  Juros e Correções Monetárias ", "17780110")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.7.8.01.2.0  -  Transferências de Pessoas Físicas - Específicas de Estados, DF, Municípios - Programas de Educação ", "17780120")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.7.8.01.9.0  -  Transferências de Pessoas Físicas - Específicas de Estados, DF, Municípios - Não Especificadas Anteriormente ", "17780190")); 
			cmbReceitaSiops.addItem(new CampoValor("1.7.8.0.00.0.0  -  Outras Transferências ", "17800000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.0.0.00.0.0  -  Outras Receitas Correntes ", "19000000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.1.0.00.0.0  -  Multas e Juros de Mora ", "19100000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.2.0.00.0.0  -  Indenizações e Restituições ", "19200000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.2.1.00.0.0  -  Indenizações ", "19210000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.2.2.00.0.0  -  Restituições ", "19220000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.2.3.00.0.0  -  Outras Transferências dos Estados e Distrito Federal ", "19230000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.2.8.00.0.0  -  Indenizações, Restituições e Ressarcimentos  - Específicas de Estados, DF, Municípios ", "19280000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.2.8.01.0.0  -  Indenizações - Específicas de Estados, DF, Municípios ", "19280100")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.2.8.02.0.0  -  Restituições - Específicas de Estados, DF, Municípios ", "19280200")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.2.8.03.0.0  -  Dividendos ", "19280300")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.3.0.00.0.0  -  Receita da Divida Ativa ", "19300000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.00.0.0  -  Outras Receitas ", "19900000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.01.0.0  -  Participações ", "19900100")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.02.0.0  -  Receita de Ônus de Sucumbência de Ações Judiciais ", "19900200")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.03.0.0  -  Receita Decorrente de Alienação de Bens Apreendidos ", "19900300")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.04.0.0  -  Produtos de Depósitos Abandonados (Dinheiro e/ou Objetos de Valor) ", "19900400")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.05.0.0  -  Outras Receitas de Valores Imobiliários ", "19900500")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.06.0.0  -  Receita de Concessões e Permissões ", "19900600")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.07.0.0  -  Compensações Financeiras ", "19900700")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.08.0.0  -  Contribuição para o Custeio do Serviço de Iluminação Pública ", "19900800")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.09.0.0  -  Exploração do Patrimônio Imobiliário do Estado ", "19900900")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.10.0.0  -  Juros e Correções Monetárias ", "19901000")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.11.0.0  -  Dividendos ", "19901100")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.12.0.0  -  Participações ", "19901200")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.13.0.0  -  Outros Valores Mobiliários ", "19901300")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.14.0.0  -  Exploração de Outros Recursos Naturais ", "19901400")); 
			cmbReceitaSiops.addItem(new CampoValor("1.9.9.0.99.0.0  -  Ajuste Exerc Ant ", "19909900")); 
			// 2.0.0.0.00.0.0 → 20000000 exists only in this branch. The 2022 list starts its
			// capital codes at 2.1.1.1.00.0.0, so a row stored with this id is not matched there.
			cmbReceitaSiops.addItem(new CampoValor("2.0.0.0.00.0.0  -  Receitas de Capital ", "20000000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.0.0.00.0.0  -  Operações de Crédito ", "21000000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.1.0.00.0.0  -  Operações de Crédito Internas ", "21100000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.1.1.00.0.0  -  Títulos de Responsabilidade do Tesouro ", "21110000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.1.2.00.0.0  -  Obrigações do Fundo Nacional de Desenvolvimento \u0096 FND ", "21120000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.1.3.00.0.0  -  Empréstimos Compulsórios ", "21130000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.1.8.00.0.0  -  Operações de Crédito - Mercado Interno - Estados/DF/Municípios ", "21180000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.1.8.01.0.0  -  Operações de Crédito Internas de Estados/DF/Municípios ", "21180100")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.1.8.01.1.0  -  Operações de Crédito Internas para Programas de Educação ", "21180110")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.1.8.01.2.0  -  Operações de Crédito Internas para Programas de Saúde ", "21180120")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.1.8.01.3.0  -  Operações de Crédito Internas para Programas de Saneamento ", "21180130")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.1.8.01.4.0  -  Operações de Crédito Internas para Programas de Meio Ambiente ", "21180140")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.1.8.01.5.0  -  Operações de Crédito Internas para Programas de Modernização da Administração Pública ", "21180150")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.1.8.01.6.0  -  Operações de Crédito Internas para Refinanciamento da Dívida Contratual ", "21180160")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.1.8.01.7.0  -  Operações de Crédito Internas para Programas de Moradia Popular ", "21180170")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.1.9.00.0.0  -  Outras Operações de Crédito Internas ", "21190000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.2.0.00.0.0  -  Operações de Crédito Externas ", "21200000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.2.1.00.0.0  -  Multas Administrativas, Contratuais e Judiciais ", "21210000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.2.2.00.0.0  -  Títulos De Responsabilidade Do Tesouro ", "21220000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.2.8.00.0.0  -  Operação de Crédito Externas - Estados/DF/Municípios ", "21280000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.2.8.01.0.0  -  Operações de Crédito Externas - Estados/DF/ Municípios ", "21280100")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.2.8.01.1.0  -  Operações de Crédito Externas para Programas de Educação ", "21280110")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.2.8.01.2.0  -  Operações de Crédito Externas para Programas de Saúde ", "21280120")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.2.8.01.3.0  -  Operações de Crédito Externas para Programas de Saneamento ", "21280130")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.2.8.01.4.0  -  Operações de Crédito Externas para Programas de Meio Ambiente ", "21280140")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.2.8.01.5.0  -  Operações de Crédito Externas para Programas de Modernização da Administração Pública ", "21280150")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.2.8.01.6.0  -  Operações de Crédito Externas para Refinanciamento da Dívida Contratual ", "21280160")); 
			cmbReceitaSiops.addItem(new CampoValor("2.1.2.9.00.0.0  -  Outras Operações De Crédito Externas ", "21290000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.2.0.0.00.0.0  -  Alienação de Bens ", "22000000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.2.1.0.00.0.0  -  Alienação de Bens Móveis ", "22100000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.2.2.0.00.0.0  -  Alienação de Bens Imóveis ", "22200000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.2.3.0.00.0.0  -  Alienação de Bens Intangíveis ", "22300000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.3.0.0.00.0.0  -  Amortização de Empréstimos ", "23000000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.0.0.00.0.0  -  Transferencias de Convenios ", "24000000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.0.00.0.0  -  Transferências da União e de suas Entidades ", "24100000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.0.00.1.0  -  Receita Decorrente do Direito de Exploração de Bens Públicos em Áreas de Domínio Público ", "24100010")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.00.0.0  -  Transferências da União ", "24180000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.01.0.0  -  Transferências da União a Consórcios Públicos ", "24180100")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.01.1.0  -  Transferências da União a Consórcios Públicos ", "24180110")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.03.0.0  -  Transferência de Recursos do Sistema Único de Saúde - SUS - Repasses Fundo a Fundo Bloco de Manutenção das Ações e Serviços Públicos de Saúde, ", "24180300")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.03.1.0  -  Transferência de Recursos do SUS - Atenção Primária, ", "24180310")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.03.2.0  -  Receita de Cessao de direitos ", "24180320")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.03.3.0  -  Outras Receitas Patrimoniais ", "24180330")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.03.4.0  -  Receita Agropecuária ", "24180340")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.03.5.0  -  Receita Industrial ", "24180350")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.03.9.0  -  Receita de Serviços ", "24180390")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.04.0.0  -  Serviços Administrativos e Comerciais Gerais ", "24180400")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.04.1.0  -  Serviços e Atividades Referentes à Navegação e ao Transporte ", "24180410")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.04.2.0  -  Serviços e Atividades Referentes à Saúde ", "24180420")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.04.3.0  -  Serviços e Atividades Referentes à Saúde ", "24180430")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.04.4.0  -  Serviços e Atividades Referentes à Saúde ", "24180440")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.04.5.0  -  Outras Transferências de Recursos do Sistema Único de Saúde ? SUS, não detalhadas anteriormente ", "24180450")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.04.9.0  -  Outras Transferências de Recursos do Sistema Único de Saúde ? SUS, não detalhadas anteriormente ", "24180490")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.05.0.0  -  Transferências de Recursos Destinados a Programas de Educação ", "24180500")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.10.0.0  -  Transferência de Convênios da União e de suas Entidades ", "24181000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.10.1.0  -  Transferências de Convênio da União para o Sistema Único de Saúde - SUS ", "24181010")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.10.2.0  -  Transferências de Convênio da União destinadas a Programas de Educação ", "24181020")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.10.5.0  -  Transferências de Convênios da União destinadas a Programas de Saneamento Básico ", "24181050")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.10.6.0  -  Transferências de Convênios da União destinadas a Programas de Meio Ambiente ", "24181060")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.10.7.0  -  Transferências de Convênios da União destinadas a Programas de Infraestrutura em Transporte ", "24181070")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.10.9.0  -  Outras Transferências de Convênios da União ", "24181090")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.12.0.0  -  Outras Transferências da União     ", "24181200")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.1.8.99.0.0  -  Outras Transferências da União ", "24189900")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.2.0.00.0.0  -  Transferencias Intergovernamentais ", "24200000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.2.0.00.1.0  -  Transferências dos Estados e do Distrito Federal e de suas Entidades     ", "24200010")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.2.8.00.0.0  -  Transferências dos Estados, Distrito Federal, e de suas Entidades ", "24280000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.2.8.01.0.0  -  Transferências dos Estados e Distrito Federal a Consórcios Públicos ", "24280100")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.2.8.03.0.0  -  Transferências de Recursos do Sistema Único de Saúde - SUS ", "24280300")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.2.8.05.0.0  -  Transferências de Recursos Destinados a Programas de Educação ", "24280500")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.2.8.10.0.0  -  Transferências de Convênios dos Estados e do Distrito Federal e de suas Entidades ", "24281000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.2.8.10.1.0  -  Transferências de Convênios dos Estados para o Sistema Único de Saúde - SUS ", "24281010")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.2.8.10.2.0  -  Transferências de Convênios dos Estados destinadas a Programas de Educação ", "24281020")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.2.8.10.5.0  -  Transferências de Convênios dos Estados destinadas a Programas de Saneamento Básico ", "24281050")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.2.8.10.6.0  -  Transferências de Convênios dos Estados destinadas a Programas de Meio Ambiente ", "24281060")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.2.8.10.7.0  -  Transferências de Convênios dos Estados destinadas a Programas de Infraestrutura em Transporte ", "24281070")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.2.8.10.9.0  -  Outras Transferências de Convênio dos Estados ", "24281090")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.2.8.99.0.0  -  Outras Transferências dos Estados ", "24289900")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.3.0.00.0.0  -  Transferencias de Instituições Privadas ", "24300000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.3.0.00.1.0  -  Transferências de Instituições Privadas ", "24300010")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.3.8.00.0.0  -  Transferências dos Municípios e de suas Entidades ", "24380000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.3.8.01.0.0  -  Transferências de Municípios a Consórcios Públicos ", "24380100")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.3.8.10.0.0  -  Transferências de Convênios dos Municípios e de suas Entidades ", "24381000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.3.8.10.1.0  -  Transferências de Convênios dos Municípios destinados a Programas de Saúde ", "24381010")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.3.8.10.2.0  -  Transferências de Convênios dos Municípios destinadas a Programas de Educação ", "24381020")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.3.8.10.3.0  -  Transferências de Convênios dos Municípios e de suas Entidades     ", "24381030")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.3.8.10.9.0  -  Outras Transferências de Convênios dos Municípios ", "24381090")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.3.8.99.0.0  -  Outras Transferências dos Municípios ", "24389900")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.4.0.00.0.0  -  Transferências do Exterior ", "24400000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.4.0.00.1.0  -  Transferências de Instituições Privadas ", "24400010")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.4.8.00.0.0  -  Transferências de Instituições Privadas - Específica E/M ", "24480000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.4.8.01.0.0  -  Transferências de Instituições Privadas - Específica E/M     ", "24480100")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.4.8.01.1.0  -  Transferências de Instituições Privadas - Específica E/M     ", "24480110")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.4.8.01.2.0  -  Transferências de Convênios de Instituições Privadas Destinados a Programas de Educação - Principal ", "24480120")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.4.8.01.9.0  -  Outras Transferências de Convênios de Instituições Privadas - Principal ", "24480190")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.4.8.10.0.0  -  Transferências de Convênios de Instituições Privadas ", "24481000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.4.8.10.1.0  -  Transferências de Convênios de Instituições Privadas ", "24481010")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.5.0.00.0.0  -  Transferências de Pessoas ", "24500000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.6.0.00.0.0  -  Transferência de Outras Instituições Públicas ", "24600000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.6.0.00.1.0  -  Transferências do Exterior ", "24600010")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.6.8.00.0.0  -  Transferências do Exterior ", "24680000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.6.8.01.0.0  -  Outros Serviços ", "24680100")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.6.8.01.1.0  -  Transferências Correntes ", "24680110")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.6.8.01.2.0  -  Transferências da União e de suas Entidades ", "24680120")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.6.8.01.9.0  -  Outras Transferências do Exterior ", "24680190")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.7.0.00.0.0  -  Transferências de Convênios ", "24700000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.7.0.00.1.0  -  Transferências de Pessoas Físicas ", "24700010")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.7.8.00.0.0  -  Provenientes de Pessoas Físicas ", "24780000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.7.8.01.0.0  -  Transferências da União - Específica E/M ", "24780100")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.7.8.01.1.0  -  Participação na Receita da União ", "24780110")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.7.8.01.2.0  -  Cota-Parte do Fundo de Participação dos Municípios - Cota Mensal ", "24780120"));
			cmbReceitaSiops.addItem(new CampoValor("2.4.7.8.01.9.0  -  Cota-Parte do Fundo de Participação do Municípios - 1% Cota entregue no mês de dezembro ", "24780190")); 
			cmbReceitaSiops.addItem(new CampoValor("2.4.8.0.00.0.0  -  Transferências para o Combate à Fome ", "24800000")); 
			cmbReceitaSiops.addItem(new CampoValor("2.9.0.0.00.0.0  -  Outras Receitas de Capital ", "29000000")); 
			// 7.0.0.0.00.0.0 → 70000000 and 7.1.0.0.00.0.0 → 71000000 also appear only in this
			// branch. The 2022 list starts its 7 codes at 71120100.
			cmbReceitaSiops.addItem(new CampoValor("7.0.0.0.00.0.0  -  Receitas Correntes Intra-Orçamentaria ", "70000000")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.0.0.00.0.0  -  Receita Tributária - Intra-Orçamentárias ", "71000000")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.0.00.0.0  -  Impostos - Intra-Orçamentárias ", "71100000")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.2.00.0.0  -  Impostos sobre o Patrimônio e a Renda - Intra-Orçamentários ", "71120000")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.2.01.0.0  -  Cota-Parte do Fundo de Participação dos Municípios - 1% Cota entregue no mês de julho ", "71120100")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.3.00.0.0  -  Impostos sobre a Produção e a Circulação - Intra-Orçamentárias ", "71130000")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.00.0.0  -  Cota-Parte do Imposto Sobre a Propriedade Territorial Rural ", "71180000")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.0.0  -  Receitas Intra Orçamentárias ", "71180100")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.1.0  -  Cota-Parte do Imposto Sobre Operações de Crédito, Câmbio e Seguro, ou Relativas a Títulos ou Valores Mobiliários - Comercialização do Ouro ", "71180110")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.1.1  -  Transferência da Compensação Financeira pela Exploração de Recursos Naturais ", "71180111")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.1.2  -  Cota-parte da Compensação Financeira de Recursos Hídricos ", "71180112")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.1.3  -  Cota-parte da Compensação Financeira de Recursos Minerais - CFEM ", "71180113")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.1.4  -  Cota-parte Royalties - Compensação Financeira pela Produção de Petróleo - Lei nº 7.990/89 ", "71180114")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.1.5  -  Cota-parte Royalties pelo Excedente da Produção do Petróleo - Lei nº 9.478/97, artigo 49, I e II ", "71180115")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.1.6  -  Cota-parte Royalties pela Participação Especial - Lei nº 9.478/97, artigo 50 ", "71180116")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.1.7  -  Cota-Parte do Fundo Especial do Petróleo - FEP ", "71180117")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.1.8  -  Outras Transferências decorrentes de Compensação Financeira pela Exploração de Recursos Naturais ", "71180118")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.4.0  -  Transferência de Recursos do Sistema Único de Saúde - SUS - Repasses Fundo a Fundo ", "71180140")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.4.1  -  Transferência de Recursos do Sistema Único de Saúde - SUS - Repasses Fundo a Fundo ", "71180141")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.4.2  -  Receitas Intra Orçamentárias ", "71180142")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.4.3  -  Receitas Intra Orçamentárias ", "71180143")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.4.4  -  Receitas Intra Orçamentárias ", "71180144")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.4.5  -  Receitas Intra Orçamentárias ", "71180145")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.4.6  -  Receitas Intra Orçamentárias ", "71180146")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.4.7  -  Transferências de Recursos do Fundo Nacional de Assistência Social - FNAS ", "71180147")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.01.4.8  -  Transferências de Recursos do Fundo Nacional de Assistência Social - FNAS ", "71180148")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.0.0  -  Receitas Intra Orçamentárias ", "71180200")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.3.0  -  Receitas Intra Orçamentárias ", "71180230")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.3.1  -  Receitas Intra Orçamentárias ", "71180231")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.3.2  -  Receitas Intra Orçamentárias ", "71180232")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.3.3  -  Outras Transferências de Recursos do Sistema Único de Saúde - SUS, não detalhadas anteriormente ", "71180233")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.3.4  -  Transferências de Recursos do Fundo Nacional do Desenvolvimento da Educação - FNDE ", "71180234")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.3.5  -  Transferência Financeira do ICMS - Desoneração - L.C. Nº 87/96 ", "71180235")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.3.6  -  Receitas Intra Orçamentárias ", "71180236")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.3.7  -  Receitas Intra Orçamentárias ", "71180237")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.3.8  -  Transferências de Convênios da União e de Suas Entidades ", "71180238")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.4.0  -  Transferências de Convênios da União para o Sistema Único de Saúde - SUS ", "71180240")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.4.1  -  Transferências de Convênios da União Destinadas a Programas de Educação ", "71180241")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.4.2  -  Transferências de Convênios da União Destinadas a Programas de Assistência Social ", "71180242")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.4.3  -  Transferências de Convênios da União Destinadas a Programas de Combate à Fome ", "71180243")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.4.4  -  Transferências de Convênios da União Destinadas a Programas de Saneamento Básico ", "71180244")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.4.5  -  Outras Transferências de Convênios da União ", "71180245")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.4.6  -  Receitas Intra Orçamentárias ", "71180246")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.4.7  -  Receitas Intra Orçamentárias ", "71180247")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.4.8  -  Receitas Intra Orçamentárias ", "71180248")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.8.02.5.0  -  Outras Transferências da União ", "71180250")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.1.9.00.0.0  -  Transferências Intergovernamentais ", "71190000")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.2.0.00.0.0  -  Taxas - Intra-Orçamentárias ", "71200000")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.2.1.00.0.0  -  Taxas pelo Exercício do Poder de Polícia - Intra-Orçamentárias ", "71210000")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.2.2.00.0.0  -  Taxas pela Prestação de Serviços - Intra-Orçamentárias ", "71220000")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.2.8.00.0.0  -  Receitas Intra Orçamentárias ", "71280000")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.2.8.01.0.0  -  Transferências dos Estados - Específica E/M ", "71280100")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.2.8.01.1.0  -  Participação na Receita dos Estados ", "71280110")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.2.8.01.2.0  -  Cota-Parte do ICMS ", "71280120"));
			cmbReceitaSiops.addItem(new CampoValor("7.1.2.8.01.9.0  -  Cota-Parte do IPVA ", "71280190")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.2.8.02.0.0  -  Cota-Parte do IPI - Municípios ", "71280200")); 
			cmbReceitaSiops.addItem(new CampoValor("7.1.3.0.00.0.0  -  Contribuição de Melhoria - Intra-Orçamentárias ", "71300000")); 
			cmbReceitaSiops.addItem(new CampoValor("7.2.0.0.00.0.0  -  Receita de Contribuições - Intra-Orçamentárias ", "72000000")); 
			cmbReceitaSiops.addItem(new CampoValor("7.3.0.0.00.0.0  -  Receita Patrimonial - Intra-Orçamentárias ", "73000000")); 
			cmbReceitaSiops.addItem(new CampoValor("7.4.0.0.00.0.0  -  Receita Agropecuária - Intra-Orçamentárias ", "74000000")); 
			cmbReceitaSiops.addItem(new CampoValor("7.5.0.0.00.0.0  -  Receita Industrial - Intra-Orçamentárias ", "75000000")); 
			cmbReceitaSiops.addItem(new CampoValor("7.6.0.0.00.0.0  -  Receita de Serviços - Intra-Orçamentárias ", "76000000")); 
			cmbReceitaSiops.addItem(new CampoValor("7.6.1.0.00.0.0  -  Cota-Parte da Contribuição de Intervenção no Domínio Econômico ", "76100000")); 
			cmbReceitaSiops.addItem(new CampoValor("7.6.2.0.00.0.0  -  Outras Participações na Receita dos Estados ", "76200000")); 
			cmbReceitaSiops.addItem(new CampoValor("7.6.3.0.00.0.0  -  Outras Transferências dos Estados ", "76300000")); 
			cmbReceitaSiops.addItem(new CampoValor("7.6.3.0.01.0.0  -  Transferência da Cota-parte da Compensação Financeira (25%) ", "76300100")); 
			cmbReceitaSiops.addItem(new CampoValor("7.6.3.0.01.1.0  -  Cota-parte da Compensação Financeira de Recursos Hídricos ", "76300110")); 
			cmbReceitaSiops.addItem(new CampoValor("7.6.3.0.02.0.0  -  Cota-parte da Compensação Financeira de Recursos Minerais - CFEM ", "76300200")); 
			cmbReceitaSiops.addItem(new CampoValor("7.6.3.0.02.1.0  -  Cota-parte Royalties - Compensação Financeira pela Produção do Petróleo - Lei nº 7.990/89, artigo 9º ", "76300210")); 
			cmbReceitaSiops.addItem(new CampoValor("7.6.3.0.02.2.0  -  Outras Transferências Decorrentes de Compensações Financeiras ", "76300220")); 
			cmbReceitaSiops.addItem(new CampoValor("7.6.3.8.00.0.0  -  Transferência de Recursos do Estado para Programas de Saúde - Repasse Fundo a Fundo ", "76380000")); 
			cmbReceitaSiops.addItem(new CampoValor("7.6.3.8.01.0.0  -  Receitas de Serviços ? Intra Orçamentárias ", "76380100")); 
			cmbReceitaSiops.addItem(new CampoValor("7.6.3.8.01.1.0  -  Receitas de Serviços ? Intra Orçamentárias ", "76380110")); 
			cmbReceitaSiops.addItem(new CampoValor("7.6.3.8.01.2.0  -  Transferência de Convênios dos Estados e do Distrito Federal e de Suas Entidades ", "76380120")); 
			cmbReceitaSiops.addItem(new CampoValor("7.6.3.8.01.3.0  -  Transferências de Convênio dos Estados para o Sistema Único de Saúde - SUS ", "76380130")); 
			cmbReceitaSiops.addItem(new CampoValor("7.6.3.8.01.4.0  -  Transferências de Convênio dos Estados Destinadas a Programas de Educação ", "76380140")); 
			cmbReceitaSiops.addItem(new CampoValor("7.6.3.8.01.9.0  -  Outras Transferências de Convênio dos Estados ", "76380190")); 
			cmbReceitaSiops.addItem(new CampoValor("7.6.4.0.00.0.0  -  Outras Transferências dos Estados ", "76400000")); 
			cmbReceitaSiops.addItem(new CampoValor("7.6.9.0.00.0.0  -  Transferências de Instituições Privadas ", "76900000")); 
			cmbReceitaSiops.addItem(new CampoValor("7.9.0.0.00.0.0  -  Outras Receitas Correntes - Intra-Orçamentárias ", "79000000")); 
			// Last item of the pre-2022 list. Its id 80000000 is the same as that of the last item
			// in the 2022 list, so a row with this code is found whichever branch runs.
			cmbReceitaSiops.addItem(new CampoValor("8.0.0.0.00.0.0  -  Receitas de Capital Intra-Orçamentaria ", "80000000")); 
		}
	}

    private void selecionarReceita()
    {
        // chaveValor[0] is pasted into the SQL text as it is, so it must be a numeric key. The
        // query reads the stored ID_REGRECEITA, which is compared with the item ids that
        // preencherReceita() took from R6.ID_REGRECEITA.
        String sql = "SELECT ID_REGRECEITA FROM CONTABIL_RECEITA_SIOPS WHERE ID_REGRECEITA_SIOPS = " + chaveValor[0];

        // Runs on its own connection, separate from the one used to fill the combo. Opening,
        // statement and result set are all closed on exit.
        try (Connection conexao = acesso.novaTransacao();
				Statement comando = conexao.createStatement();
				ResultSet rs = comando.executeQuery(sql);)
        {
            // Only the first row is used. No row at all, such as a key that is not in the table,
            // leaves the combo untouched.
            if (rs.next())
            {
                // Linear scan over every item, including the blank one. The loop does not stop at
                // a match, so if two items carried the same id the later one would end up
                // selected.
                for (int i = 0; i < cmbReceita.getItemCount(); i++)
                {
                	CampoValor cv = (CampoValor) cmbReceita.getItemAt(i);
                    // Item ids are text and go through Util.extrairInteiro before being compared
                    // with the int from rs.getInt(1). A SQL NULL reads as 0 from getInt. A parent
                    // that is no longer among the loaded items, for instance one with no level-7
                    // child holding a ficha this exercise, matches nothing.
                    if (Util.extrairInteiro(cv.getId()) == rs.getInt(1))
                    {
                	    // Selecting by index shows the stored classification even though the combo
                	    // is then disabled by the constructor.
                	    cmbReceita.setSelectedIndex(i);
                    }
                }
            }
        } catch (SQLException ex)
        {
            // Logged at WARNING only; the form stays open with the combo as inserirValoresCampos()
            // left it.
            Logger.getLogger(ReceitaSiopsCad.class.getName()).log(Level.WARNING, "Falha ao selecionar classificação de receita!\n{0}", ex.getMessage());
        }
    }

    private void selecionarReceitaSiops()
    {
        // Same pattern as selecionarReceita(), for the SIOPS code. The query reads
        // ID_RECEITA_SIOPS of the row named by chaveValor[0]. That is the eight-digit number held
        // as each item's id, for example 11180111.
        String sql = "SELECT ID_RECEITA_SIOPS FROM CONTABIL_RECEITA_SIOPS WHERE ID_REGRECEITA_SIOPS = " + chaveValor[0];

        try (Connection conexao = acesso.novaTransacao();
				Statement comando = conexao.createStatement();
				ResultSet rs = comando.executeQuery(sql);)
        {
            // At most the first row is looked at. No row leaves the SIOPS combo at its current
            // selection, which after preencherReceitaSiops() is the blank item unless
            // inserirValoresCampos() changed it.
            if (rs.next())
            {
                // Scans both the blank item and the list of the branch chosen by Global.exercicio.
                // A code that exists only in the other branch finds no item here.
                for (int i = 0; i < cmbReceitaSiops.getItemCount(); i++)
                {
                	CampoValor cv = (CampoValor) cmbReceitaSiops.getItemAt(i);
                    // Compares integers: the item id '11180111' read by Util.extrairInteiro
                    // against 11180111 from getInt. The largest id in either list, 80000000, fits
                    // well within int range, so no value overflows.
                    if (Util.extrairInteiro(cv.getId()) == rs.getInt(1))
                    {
                        // The loop keeps going after a match, so with two equal ids the later item
                        // would win.
                        cmbReceitaSiops.setSelectedIndex(i);
                    }
                }
            }
        } catch (SQLException ex)
        {
            // Logged at WARNING with the exception message; the SIOPS combo keeps whatever was
            // selected before.
            Logger.getLogger(ReceitaSiopsCad.class.getName()).log(Level.WARNING, "Falha ao selecionar classificação de receita do SIOPS!\n{0}", ex.getMessage());
        }
    }

    /**
     * Resets the form for another insert after a successful save. The steps run in order: drop the
     * base-class key, clear the fields of pnlCorpo, re-enable and focus the classification combo,
     * then put the SIOPS combo back on its blank item.
     */
    private void novoRegistro()
    {
        // Clears only the key held by the base class. The chaveValor field of this class still
        // refers to the array passed to the constructor.
        setChaveValor(null);
        // Empties the fields inside pnlCorpo, including the read-only key field, which
        // antesInserir() fills again on the next insert.
        Util.limparCampos(pnlCorpo);
        // Re-enables the classification combo, since edit mode disabled it in the constructor.
        cmbReceita.setEnabled(true);
        cmbReceita.requestFocus();
        // Put back on the blank item explicitly, so that salvar() again demands a new choice
        // before the next row can be saved.
        cmbReceitaSiops.setSelectedIndex(0);
    }


    /**
     * True when the selected classification already has a mapping for this organ and exercise,
     * other than the record being edited. The
     * value comes from getCampo(), not getId() as in the select methods. A null selection throws
     * NullPointerException.
     */
    private boolean deParaCadastrado()
    {
    	// The selected item's value goes unquoted into the SQL as the ID_REGRECEITA filter; orgao
    	// is quoted by Util.quotarStr and exercicio is an int. Outside insertion the row's own key
    	// is excluded: editing key 15 adds 'AND ID_REGRECEITA_SIOPS <> 15', so the row being saved
    	// is not counted as its own duplicate.
    	String sql = "SELECT ID_REGRECEITA_SIOPS\n" +
    		"FROM CONTABIL_RECEITA_SIOPS\n" +
    		"WHERE ID_REGRECEITA = " + ((CampoValor)cmbReceita.getSelectedItem()).getCampo() + "\n" +
    		"AND ID_ORGAO = " + Util.quotarStr(orgao) + "\n" +
    		"AND ID_EXERCICIO = " + exercicio +
    		(isInsercao() ? "" : "\nAND ID_REGRECEITA_SIOPS <> " + chaveValor[0]);

    	// Uses a fresh connection, closed with the statement and result set on exit, whether the
    	// check returns or throws.
    	try (Connection conexao = acesso.novaTransacao();
                Statement comando = conexao.createStatement();
        		ResultSet rs = comando.executeQuery(sql);)
    	{
    		// True as soon as one matching row exists; how many rows match does not matter to
    		// salvar().
    		return rs.next();
    	}catch(SQLException e)
    	{
    		// The SQL error text is kept only in this WARNING log entry.
    		Logger.getLogger(ReceitaSiopsCad.class.getName()).log(Level.WARNING, "Falha ao verificar se já existe de/para da receita SIOPS!\n{0}", e.getMessage());
    		// The failure becomes an unchecked RuntimeException with no message or cause. salvar()
    		// therefore never returns in that case; the exception reaches whatever called it.
    		throw new RuntimeException();
    	}
    }

    /**
     * Returns the listener set by setCallback(), or null when none was set.
     */
    public Callback getCallback()
	{
		return callback;
	}

	/**
	 * Registers the listener that fechar() runs after the base close. It has to be set before the
	 * form closes to take effect. Passing null turns the notification off again, since fechar()
	 * checks for null.
	 */
	public void setCallback(Callback callback)
	{
		this.callback = callback;
	}

    @SuppressWarnings("unchecked")
    private void initComponents()
    {
        jPanel1 = new JPanel();
        pnlTopo = new JPanel();
        lblTitulo = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        lblReceita = new JLabel();
        lblRegReceitaSiops = new JLabel();
        txtRegReceitaSiops = new EddyFormattedTextField();
        lblReceitaSiops = new JLabel();
        cmbReceitaSiops = new JComboBox<>();
        cmbReceita = new JComboBox<>();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();

        // Whenever the form itself gains focus, formFocusGained() passes the focus on to
        // cmbReceita, so the user lands on the first choice.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt)
            {
                formFocusGained(evt);
            }
        });
        // BorderLayout lets the single jPanel1, added at the end with CENTER, take up the whole
        // form.
        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        pnlTopo.setBackground(new Color(250, 250, 250));

        lblTitulo.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        lblTitulo.setText("Dados da Receita SIOPS");

        jSeparator6.setBackground(new Color(238, 238, 238));
        jSeparator6.setForeground(new Color(0, 102, 0));

        // The title sits at the left, followed by a flexible gap of at least 327 pixels. The
        // separator spans the full width, with a preferred width of 487 pixels. Vertically the
        // title is pushed to the bottom of the bar, with an unrelated gap before the 5-pixel
        // separator.
        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopoLayout.createSequentialGroup()
                .addContainerGap()
                .add(lblTitulo)
                .addContainerGap(327, Short.MAX_VALUE))
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(lblTitulo)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE))
        );

        // The top bar goes to NORTH of jPanel1; the centre and bottom areas are added further down
        // as CENTER and SOUTH.
        jPanel1.add(pnlTopo, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));
        pnlCorpo.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N

        lblReceita.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        lblReceita.setText("Classificação Receita:");

        lblRegReceitaSiops.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        lblRegReceitaSiops.setText("Número");

        // Not editable, because its value comes from antesInserir() or from the stored row, never
        // from the user.
        txtRegReceitaSiops.setEditable(false);
        txtRegReceitaSiops.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // Its name equals the key column passed to super in the constructor and used in the WHERE
        // clauses of the select methods.
        txtRegReceitaSiops.setName("ID_REGRECEITA_SIOPS"); // NOI18N

        lblReceitaSiops.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        lblReceitaSiops.setText("Classificação Receita SIOPS:");

        cmbReceitaSiops.setBackground(new Color(254, 254, 254));
        cmbReceitaSiops.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        cmbReceitaSiops.setForeground(new Color(0, 0, 255));
        // Named after the column ID_RECEITA_SIOPS that selecionarReceitaSiops() reads from the
        // same table.
        cmbReceitaSiops.setName("ID_RECEITA_SIOPS"); // NOI18N

        cmbReceita.setBackground(new Color(254, 254, 254));
        cmbReceita.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        cmbReceita.setForeground(new Color(0, 0, 255));
        // Named after the column ID_REGRECEITA read by selecionarReceita() and filtered in
        // deParaCadastrado().
        cmbReceita.setName("ID_REGRECEITA"); // NOI18N

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Horizontally the three labels share a left column and the three fields a right column.
        // The key field has a fixed width of 101 pixels with a filler of at least 184 pixels
        // beside it. Both combos stretch to the panel width.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblReceita)
                    .add(lblReceitaSiops)
                    .add(lblRegReceitaSiops))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtRegReceitaSiops, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                        .add(0, 184, Short.MAX_VALUE))
                    .add(cmbReceitaSiops, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, cmbReceita, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically the rows run key, classification, SIOPS code, 18 pixels apart. Each field is
        // 21 pixels high and aligned on its label's baseline, with a flexible gap of at least 83
        // pixels at the bottom.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblRegReceitaSiops)
                    .add(txtRegReceitaSiops, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblReceita)
                    .add(cmbReceita, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblReceitaSiops)
                    .add(cmbReceitaSiops, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(83, Short.MAX_VALUE))
        );

        // pnlCorpo fills the centre panel. It is also the root given to setRoot() and the panel
        // cleared by Util.limparCampos.
        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));

        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        // Salvar & Fechar, mnemonic F. Its handler saves, resets and then closes.
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        // setLabel sets the same button text that setText sets on the other buttons.
        btnCancelar.setLabel("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        // Salvar & Novo, mnemonic O. It saves and keeps the form open for another row.
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                btnIncluirActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        // Buttons sit left to right as Salvar & Novo, Salvar & Fechar, then Cancelar at a fixed 95
        // pixels, followed by a flexible gap of at least 158 pixels. The 2-pixel separator above
        // them spans the full width.
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvarFechar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(158, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnCancelar)
                    .add(btnIncluir))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel1.add(pnlBaixo, BorderLayout.SOUTH);

        // jPanel1 is added last, after its three areas are complete, as the only child of the
        // form.
        add(jPanel1, BorderLayout.CENTER);
    }

    /**
     * Target of the focus listener registered in initComponents(); it forwards focus to the
     * classification combo.
     */
    private void formFocusGained(FocusEvent evt)
    {
        cmbReceita.requestFocus();
    }

    /**
     * Salvar & Novo handler. aplicar() from the base runs the save. On success the form resets for
     * a new row without closing, so the callback is not run.
     */
    private void btnIncluirActionPerformed(ActionEvent evt)
    {
        if (aplicar())
        {
            novoRegistro();
        } else
        {
            // A dialog appears only when the base stored a message. The alerts of salvar() are
            // shown by salvar() itself, so a rejection there does not show a second dialog unless
            // the base also recorded a message.
            if (getUltimaMsgErro() != null)
            {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }

    /**
     * Cancelar closes without saving. fechar() still runs the callback, so a listener is notified
     * on cancel as well as after Salvar & Fechar.
     */
    private void btnCancelarActionPerformed(ActionEvent evt)
    {
        fechar();
    }

    /**
     * Salvar & Fechar handler. On success, novoRegistro() clears the fields and the base-class key
     * before fechar() closes the form and runs the callback. On failure the form stays open, with
     * the same error handling as Salvar & Novo.
     */
    private void btnSalvarFecharActionPerformed(ActionEvent evt)
    {
        if (aplicar())
        {
            // The reset happens before the close, so the form is already in its empty insert state
            // when fechar() and the callback run.
            novoRegistro();
            fechar();
        } else
        {
            if (getUltimaMsgErro() != null)
            {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }

}
