/*
 * Records a sub-empenho (TIPO_DESPESA 'SEO') against a parent budget empenho (TIPO_DESPESA 'EMO',
 * NUMERO 0) and then books its liquidação, as a Swing form on ModeloCadastro bound to
 * CONTABIL_EMPENHO by ID_REGEMPENHO. Typing an empenho number runs selecionarEmpenho, which loads
 * the parent row, fills the ficha labels, the detalhamento combo and the side menu's balances, and
 * caches parent ids in fields that camposExtrasInserir later writes as extra columns. Saving first
 * runs the duplicate-document check in avisoDocumentoRepetido, which sets the prosseguir flag, and
 * then aplicar, whose salvar override validates the form. After an insert aposInserir creates the
 * liquidação and offers printouts; after an edit aposAlterar updates or creates it. All SQL goes
 * through the shared Acesso object, with órgão, exercise, competence and user read from Global.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import comum.Funcao;
import comum.cadastro.Despesa;
import comum.cadastro.Projeto;

import contabil.Global;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptEmissaoDespesaExtra;
import relatorio.RptGPS;
import relatorio.RptGrdEmpenho;

public class SubEmpenhoOrcamentarioCad extends ModeloCadastro {

    /**
     * Database access shared with the ModeloCadastro base; every query, update, key generator and
     * report in this form goes through it.
     */
    private Acesso acesso;
    /**
     * Key given to the constructor. In edit mode element 0 is the ID_REGEMPENHO of the sub-empenho
     * being edited, and inserirValoresCampos, preencherMem, preencherPca and getRetencao build
     * their queries from it.
     */
    private String[] chave_valor;
    /**
     * Optional listener that fechar notifies after the form closes; when it is null, fechar skips
     * the notification.
     */
    private Callback callback;
    /**
     * These values are copied from the parent empenho by selecionarEmpenho and written into the
     * new row by camposExtrasInserir. They stay null until an empenho has been selected, so an
     * insert without a selection would write nulls.
     */
    private String id_fornecedor = null;
    private String id_contrato = null;
    private String id_licitacao = null;
    private String id_ficha = null;
    private String tipo_empenho = null;
    /**
     * Blocks selecionarFicha while the constructor is still loading the record. In edit mode it
     * stays true through inserirValoresCampos and is cleared just before selecionarEmpenho, so the
     * ficha labels are filled exactly once from the parent's data.
     */
    private boolean iniciando = true;
    /**
     * Container received through setMenuContainer; kept only as a reference.
     */
    private Container containerMenu;
    /**
     * Side panel whose Empenhada, Sub-empenho, Liquidado and Disponível fields are filled by
     * selecionarEmpenho and blanked by selecionarFicha. It is created in the constructor right
     * after initComponents, before anything writes to it.
     */
    private SubEmpenhoOrcamentarioCadMnu menu;
    /**
     * Set from outside through setLiquidado. aposAlterar reads it to choose between updating the
     * existing liquidação and offering to create one.
     */
    private boolean liquidado = false;
    /**
     * id_regempenho is the parent empenho's key, set by selecionarEmpenho and used for every
     * balance lookup. id_regempenho_novo is this sub-empenho's own key: read from chave_valor in
     * edit mode or generated in camposExtrasInserir, and used by liquidar and the printouts.
     */
    private int id_regempenho_novo, id_regempenho;
    /**
     * Date of the parent empenho, loaded by selecionarEmpenho. isDataValida rejects a sub-empenho
     * dated earlier, and on insert it becomes the default date.
     */
    private Date data_emp;
    /**
     * When true the form is read-only: the constructor disables both save buttons and aplicar
     * throws before any write.
     */
    private boolean consulta;
    /**
     * Values of the ficha's CONVENIO and CONSORCIO columns, stored by selecionarEmpenho.
     */
    private String isConvenio, isConsorcio;
    /**
     * Subelement code (ID_DESPESA) of the parent, passed as text to the retention dialog by
     * getRetencao.
     */
    private Object id_subelemento;
    /**
     * Copied from the parent by selecionarEmpenho. Modalidade, compra and processo become extra
     * columns of the new row, and a positive id_compra also makes the OF observation visible.
     */
    private String id_modalidade;
    private String id_compra;
    private String id_processo;
    private String id_aplicacao;
    /**
     * Value the sub-empenho had when the form opened: 0 on insert, the loaded value on edit.
     * isEmpenhoComSaldo adds it back, so a record's own saved value is not counted twice against
     * the parent's balance.
     */
    private double vl_anterior;
    /**
     * First six characters of the parent's subelement code, set by selecionarEmpenho.
     * obrigarPatrimonio reads it, so an empenho must have been selected before salvar runs, or the
     * call fails on null.
     */
    private String elemento;
    /**
     * Exercise used by the ficha, plano de contas, empenho and compra lookups. It is the
     * constructor's exercicioCheck argument when one is given, otherwise Global.exercicio as text.
     */
    private String anoExercicio;
    /**
     * Outcome of the duplicate-document check. It is false until avisoDocumentoRepetido finds no
     * duplicates or the user confirms; once true the check is skipped, and novoRegistro sets it
     * back to false for the next record.
     */
    private boolean prosseguir = false;
    private int id_pca;
    /**
     * Makes Enter behave like Tab: on a newline character the focus owner of the top-level window
     * passes focus to the next component. Most field key handlers call this; any other key is
     * ignored.
     */
    private void proximoFoco(char tecla) {
        if (tecla == '\n') {
            Component c = ((Window) getTopLevelAncestor()).getFocusOwner();
            c.transferFocus();
        }
    }

	/**
	 * Adds the balance menu to the given container and then to pnlSaldo. A Swing component has
	 * only one parent, so the second add moves it and the menu ends up shown in pnlSaldo. With
	 * null nothing is added, and only the null is stored.
	 */
	public void setMenuContainer(Container container) {
		containerMenu = container;
		if (container!=null)
		{
			containerMenu.add(menu);
			pnlSaldo.add(menu);
			menu.setVisible(true);
		}
	}

    
    /**
     * Writes the PCA field to CONTABIL_EMPENHO when it differs from the stored value, then warns
     * the user. Only the first row of the DISTINCT result is compared. Nothing happens when the
     * number is not an integer or no row matches.
     */
    private void alterarPca(){
    	String n_emp = txtNumero.getText().trim();
    	// The empenho number is concatenated straight into the SQL, so any non-integer text is
    	// turned away before the query is built.
    	if (!Util.isInteger(n_emp)) {
    		return;
    	}
    	String sql = "SELECT DISTINCT(ID_PCA) FROM CONTABIL_EMPENHO"
    			   + " WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
    			   + "\nAND ID_EXERCICIO = " + Global.exercicio
    			   + "\nAND ID_EMPENHO = " + n_emp;
    	EddyDataSource.Query qry = acesso.newQuery(sql);
		if (qry.next()) {
			if(!qry.getString("ID_PCA").equals(txtPca.getText())) {
				// The WHERE filters only by órgão, exercise and empenho number, so the parent row
				// and every sub-empenho under that number all receive the same ID_PCA.
				String sql_update="UPDATE CONTABIL_EMPENHO SET ID_PCA = " + Util.quotarStr(txtPca.getText())+"\nWHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id) + "\nAND ID_EXERCICIO = " + Global.exercicio + "\nAND ID_EMPENHO = " + n_emp;
				acesso.executarSQL(sql_update);
				JOptionPane.showMessageDialog(this, "PCA\nAlterado", "Atenção", JOptionPane.WARNING_MESSAGE);
			}
		}
    }
    /**
     * Latest DATA among this órgão's sub-empenhos in the current exercise. novoRegistro uses it as
     * the default date; an empty result gives null and the date field is left blank.
     */
    private Date getUltimaData() {
        String sql = "SELECT MAX(DATA) FROM CONTABIL_EMPENHO"
                + "\nWHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND ID_EXERCICIO = " + Global.exercicio
                + " AND TIPO_DESPESA = 'SEO'";
        Vector v = acesso.getMatrizPura(sql);
        return !v.isEmpty() ? Util.extrairDate(((Object[]) v.get(0))[0]) : null;
    }

    /**
     * History text of the parent empenho (TIPO_DESPESA 'EMO', NUMERO 0) whose key is
     * id_regempenho. selecionarEmpenho uses it so a new sub-empenho starts with the parent's text;
     * it returns an empty string when no row matches.
     */
    private String getHistorico() {
        String sql = "SELECT HISTORICO FROM CONTABIL_EMPENHO"
                + "\nWHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND NUMERO = 0 AND ID_EXERCICIO = " + Global.exercicio
                + " AND TIPO_DESPESA = 'EMO' AND ID_REGEMPENHO = " + id_regempenho;
        Vector v = acesso.getMatrizPura(sql);
        return !v.isEmpty() ? Util.extrairStr(((Object[]) v.get(0))[0]) : "";
    }

    /**
     * Date of the row keyed by id_regempenho, which is the parent empenho. It takes the first row
     * without checking, so an empenho must already be selected, or get(0) fails on an empty
     * result.
     */
    private Date getDataEmpenho() {
        String sql = "SELECT DATA FROM CONTABIL_EMPENHO"
                + " WHERE ID_REGEMPENHO = " + id_regempenho;
        return Util.extrairDate(acesso.getMatrizPura(sql).get(0)[0]);
    }

    /**
     * After the base has filled the bound fields, loads the patrimônio from this record's
     * liquidação and locks the field. txtPatrimonio has an empty component name and liquidar
     * stores it in CONTABIL_LIQUIDACAO, so it is not read from the empenho row. Uses
     * chave_valor[0], so only the edit path calls it.
     */
    @Override
    public void inserirValoresCampos() {
        super.inserirValoresCampos();
        String sql = "select ID_PATRIMONIO from CONTABIL_LIQUIDACAO where ID_REGEMPENHO = " + chave_valor[0];
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            txtPatrimonio.setText(qry.getString(1));
        }
        txtPatrimonio.setEnabled(false);
    }

    /**
     * Prepares the form for insert or edit. exercicioCheck overrides the exercise used by lookups,
     * and consulta makes the form read-only. The order matters: components first, then the menu,
     * then data loading, and iniciando is cleared before the first ficha lookup.
     */
    public SubEmpenhoOrcamentarioCad(Acesso acesso, String[] chave_valor, boolean consulta, String exercicioCheck) {
        super(acesso, "CONTABIL_EMPENHO", new String[]{"ID_REGEMPENHO"}, chave_valor);
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        this.consulta = consulta;
        if(exercicioCheck!=null){
        	anoExercicio = exercicioCheck;
        } else {
        	String globalexercicio = String.valueOf(Global.exercicio);
        	anoExercicio = globalexercicio;
        }
        // initComponents must run before setRoot, because pnlCorpo and every field read later are
        // created there.
        initComponents();
        setRoot(pnlCorpo);
        menu = new SubEmpenhoOrcamentarioCadMnu();
        //Oculta a observação da OF até que seja selecionado um empenho com compra.
        this.txtObeservacao.setVisible(false);
        this.lblObservacao.setVisible(false);
        preencherCombos();
        preencherMascaraAta();
        // Insert path: iniciando is cleared first so ficha lookups work as soon as a number is
        // typed. vl_anterior is 0 because nothing saved yet counts against the balance.
        if (isInsercao()) {
            iniciando = false;
            novoRegistro();
            labRetencao.setVisible(false);
            vl_anterior = 0;
        } else {
            // em alteração guarda a chave do sub-empenho editado
            id_regempenho_novo = Integer.parseInt(chave_valor[0]);
            // In edit mode the empenho number is locked, so the sub-empenho stays attached to the
            // same parent and txtNumeroFocusLost never reloads it.
            txtNumero.setEditable(false);
            txtNumero.setFocusable(false);
            // preenche os itens
            inserirValoresCampos();
            // iniciando is cleared only after inserirValoresCampos, so the ficha lookup in
            // selecionarEmpenho runs once with the loaded number.
            iniciando = false;
            // Reloads the parent's data from the saved number. The date is not overwritten because
            // selecionarEmpenho only replaces it on insert.
            selecionarEmpenho(Integer.parseInt(txtNumero.getText()));
            
            // Re-reads MEM and PCA from this record, because selecionarEmpenho has just copied the
            // parent's values into those fields.
            preencherMem();
            preencherPca();
            // Keeps the loaded date so that txtDataFocusLost reloads balances only when the user
            // actually changes it.
            ult_data = txtData.getText();
            labRetencao.setVisible(true);
            // Saved value of this sub-empenho, added back by isEmpenhoComSaldo so that editing,
            // for example, 300 to 350 is checked as a 50 increase.
            vl_anterior = Util.parseBrStrToDouble(txtValor.getText());
            labEmpenhoAberto.setVisible(false);
        }
        // Consulta mode disables both save buttons; aplicar also refuses to run.
        boolean b = !consulta;
        btnSalvar.setEnabled(b);
        btnIncluir.setEnabled(b);
    }



    /**
     * Throws a RuntimeException in consulta mode before anything is written; otherwise prints a
     * trace line and returns whatever the ModeloCadastro base returns.
     */
    @Override
    public boolean aplicar() {
        if (consulta) {
            throw new RuntimeException("CONSULTA SOMENTE!!!");
        }
        System.out.println("Testando");
        return super.aplicar();
    }

    /**
     * True only for two specific elemento codes. salvar then requires a patrimônio. Reads
     * elemento, so selecionarEmpenho must have run first.
     */
    private boolean obrigarPatrimonio() {
        if (!elemento.equals("449052") && !elemento.equals("449152")) {
            return false;
        }
        return true;
    }

    /**
     * Checks that this value plus the existing sub-empenhos fits within the parent's balance,
     * counting the record's own saved value back in. Example on insert: empenhada 1000, existing
     * subs 600, typed 300, vl_anterior 0, so 1000 + 0 - 900 = 100 ≥ 0, which passes. Typing 500
     * gives -100, which fails. Sums are passed through the formatting helpers and back, so the
     * comparison uses the formatted figures.
     */
    private boolean isEmpenhoComSaldo() {
        double vl_empenhada = Util.parseBrStrToDouble(Util.parseSqlToBrFloat(Funcao.getSaldoEmpenhado(acesso, id_regempenho)));
        double vl_subempenho = Util.parseBrStrToDouble(Util.parseSqlToBrFloat(Funcao.getSaldoSubempenhos(acesso, id_regempenho)));
        double vl = Util.parseBrStrToDouble(txtValor.getText());
        // soma o valor do sub-empenho atual com os sub-empenhos já cadastrados
        double total_sub = Util.parseBrStrToDouble(Util.parseSqlToBrFloat(vl + vl_subempenho));
        // retorna true se o total do sub-empenho atual com os sub-empenhos cadastrados
        // não estourar o saldo empenhado
        return Util.parseBrStrToDouble(Util.parseSqlToBrFloat(vl_empenhada + vl_anterior - total_sub)) >= 0;
    }

    /**
     * Stores the listener that fechar will call.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Asks Acesso.gerarChave for a NUMERO for the given empenho, restricted to 'SEO' rows of this
     * órgão and exercise, so each parent numbers its sub-empenhos on its own. It runs when an
     * empenho is selected and again in camposExtrasInserir, so the saved number reflects rows
     * added in between.
     */
    private int getNsubEmpenho(int id) {
        return acesso.gerarChave("CONTABIL_EMPENHO", "NUMERO"
                , "ID_EXERCICIO = " + Global.exercicio
                + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND TIPO_DESPESA = 'SEO'"
                + " AND ID_EMPENHO = " + id);
    }

    /**
     * Prepares the form for a new record. It clears the key so the next aplicar inserts, and
     * resets prosseguir so the duplicate check runs again. It also empties every field in
     * pnlCorpo, defaults the date to the latest sub-empenho date, sets the sub number to 0 and
     * unlocks patrimônio.
     */
    private void novoRegistro() {
        setChaveValor(null);
        prosseguir = false;
        Util.limparCampos(pnlCorpo);
        Date data = getUltimaData();
        if (data == null) {
            txtData.setText("");
        } else {
            txtData.setText(Util.parseSqlToBrDate(data));
        }
        txtSub.setText("0");
        txtPatrimonio.setEnabled(true);
        txtNumero.requestFocus();
    }

    /**
     * Validates date and vencimento, stopping at the first failure with its own warning. Both must
     * parse. The date may not precede the parent empenho and must fall in the current competence's
     * month and year. The vencimento may not precede the date. Example: with competence month 5, a
     * date in month 4 is rejected even if it is after the empenho.
     */
    private boolean isDataValida() {
        Date data;
        try {
            data = Util.parseBrStrToDate(txtData.getText());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Data digitada inválida!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        Date vencimento;
        try {
            vencimento = Util.parseBrStrToDate(txtVencimento.getText());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Vencimento digitado inválido!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // Read fresh from the database. data_emp, loaded by selecionarEmpenho, is compared again
        // below.
        Date data_empenho = getDataEmpenho();

        if (data_empenho.getTime() > data.getTime()) {
            JOptionPane.showMessageDialog(null, "Data inferior a data empenhada!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // The month and the year are checked separately, so both must equal Global.Competencia for
        // the date to pass.
        if (Util.getMes(data) != Global.Competencia.mes) {
            JOptionPane.showMessageDialog(null, "O mês da data deve ser obrigatoriamente " +
                    Util.getNomeMes(Global.Competencia.mes) + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (Util.getAno(data) != Global.Competencia.ano) {
            JOptionPane.showMessageDialog(null, "O ano da data deve ser obrigatoriamente " +
                    Global.Competencia.ano + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // Equal dates pass; only a vencimento strictly before the date is rejected.
        if (data.getTime() > vencimento.getTime()) {
            JOptionPane.showMessageDialog(null, "Vencimento inferior a data da liquidação!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (data.getTime() < data_emp.getTime()) {
            JOptionPane.showMessageDialog(null, "Data do sub-empenho inferior a data empenhada!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        return true;
    }
    
	/**
	 * Strips the field's mask and counts CONTABIL_CONVENIO rows with that id in the current órgão;
	 * any count other than zero means it exists.
	 */
	private boolean convenioExiste() {
		String id = Util.desmascarar(txtConvenio.getMask(), txtConvenio.getText());
		return acesso.nItens("CONTABIL_CONVENIO", "ID_CONVENIO = " + Util.quotarStr(id) + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)) != 0;
	}

    /**
     * Same lookup as convenioExiste against CONTABIL_CONTRATO, with the unmasked id also trimmed.
     */
    private boolean contratoExiste() {
        String id = Util.desmascarar(txtContrato.getMask(), txtContrato.getText()).trim();
        return acesso.nItens("CONTABIL_CONTRATO", "ID_CONTRATO = " + Util.quotarStr(id) + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)) != 0;
    }

    
    /**
     * Counts LICITACAO_ATAREGISTRO rows for the unmasked ata id in this órgão. Both no result row
     * and a zero count return false.
     */
    private boolean ataExiste() {
    	String id_ata = Util.desmascarar(txtAtaRegistro.getMask(), txtAtaRegistro.getText());
    	String sql = "SELECT COUNT(ID_ATAREGISTRO) FROM LICITACAO_ATAREGISTRO "
    			   + "\nWHERE ID_ATAREGISTRO = " + Util.quotarStr(id_ata)
    			   + "\nAND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    	EddyDataSource.Query qry = acesso.newQuery(sql);
    	if(qry.next()){
    		if (qry.getInt(1) != 0) {
    			return true;
			}
    		else {
				return false;
			}
    	}
    	else {
			return false;
		}
    }
    
    /**
     * Validates the form for aplicar. The else-if chain stops at the first failing rule and shows
     * its message. Convênio and ata are checked only when the chain has passed. Both buttons are
     * disabled while the checks run, and the closing lines re-enable them whatever branch ran.
     */
    @Override
    public boolean salvar() {
    	boolean out = true;
    	//Variáveis auxiliares para ajudar a melhorar a legibilidade do código.
    	boolean desabilitando = false;
    	boolean habilitando = true;
    	
        System.out.println("Desabilitando");
		btnIncluir.setEnabled(desabilitando);
		btnSalvar.setEnabled(desabilitando);
        // An empty number is caught first, since later rules read values that exist only once an
        // empenho has been selected.
        if (txtNumero.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "É necessário informar o numero do empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
            System.out.println("Habilitando");
    		btnIncluir.setEnabled(habilitando);
    		btnSalvar.setEnabled(habilitando);
        } else if (obrigarPatrimonio() && txtPatrimonio.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário informar o patrimônio!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
            System.out.println("Habilitando");
    		btnIncluir.setEnabled(habilitando);
    		btnSalvar.setEnabled(habilitando);
        } else if (!isDataValida()) {
            out = false;
            System.out.println("Habilitando");
    		btnIncluir.setEnabled(habilitando);
    		btnSalvar.setEnabled(habilitando);
        } else if (Util.parseBrStrToDouble(txtValor.getText()) <= 0) {
            JOptionPane.showMessageDialog(this, "O valor do sub-empenho deve ser maior que zero!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
            System.out.println("Habilitando");
    		btnIncluir.setEnabled(habilitando);
    		btnSalvar.setEnabled(habilitando);
        } else if (txtAplicacao.getSelectedIndex() == -1) {
            Util.mensagemAlerta("É necessário selecionar um detalhamento para o sub-empenho!");
            out = false;
            System.out.println("Habilitando");
    		btnIncluir.setEnabled(habilitando);
    		btnSalvar.setEnabled(habilitando);
        } else if (txtDocumento.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar um documento para o sub-empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
            System.out.println("Habilitando");
    		btnIncluir.setEnabled(habilitando);
    		btnSalvar.setEnabled(habilitando);
        } else if (txtHistorico.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar um histó para o sub-empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
            System.out.println("Habilitando");
    		btnIncluir.setEnabled(habilitando);
    		btnSalvar.setEnabled(habilitando);
        } else if (txtHistorico.getText().length() > 1000) {
			JOptionPane.showMessageDialog(this, "Histórico não pode ser maior que 1.000 caracteres", "Atenção", JOptionPane.WARNING_MESSAGE);
			out = false;
			btnIncluir.setEnabled(desabilitando);
			btnSalvar.setEnabled(desabilitando);
        } else if (!isEmpenhoComSaldo()) {
            JOptionPane.showMessageDialog(this, "Saldo insuficiente para sub-empenhar!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
            System.out.println("Habilitando");
    		btnIncluir.setEnabled(habilitando);
    		btnSalvar.setEnabled(habilitando);
        } else if (Util.desmascarar(txtContrato.getMask(), txtContrato.getText()).trim().length() == 0 || contratoExiste()) {
            out = true;
        } else {
            Util.mensagemAlerta("O contrato digitado não existe!");
            out = false;
            System.out.println("Habilitando");
    		btnIncluir.setEnabled(habilitando);
    		btnSalvar.setEnabled(habilitando);
        } 
        //Validação do convênio.
        if (out) {
			// The convênio is optional in the same way: removing the slash and trimming leaves
			// nothing when the field is blank.
			if (Util.desmascarar("/", txtConvenio.getText()).trim().length() == 0 || convenioExiste()) {
				out = true;
			} else {
				JOptionPane.showMessageDialog(this, "Convênio digitado não existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
				out = false;
				System.out.println("Habilitando");
				btnIncluir.setEnabled(habilitando);
				btnSalvar.setEnabled(habilitando);
			}
		}
        //Validação da ata.
		if (out) {
			// The ata is checked only when something is typed; blank passes.
			if (Util.desmascarar("/", txtAtaRegistro.getText()).trim().length() > 0) {
				if (ataExiste()) {
					out = true;
				} else {
					JOptionPane.showMessageDialog(this, "Ata digitada não existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
					out = false;
					System.out.println("Habilitando");
					btnIncluir.setEnabled(habilitando);
					btnSalvar.setEnabled(habilitando);
				}
			}
		}
		if (out) {
			// Runs the duplicate-document check. It returns at once when prosseguir is already
			// true, and it only updates prosseguir; the value salvar returns does not depend on
			// it.
			avisoDocumentoRepetido();
		}
		// alterarPca runs after the validation block whatever out holds.
		alterarPca();
		System.out.println("Habilitando");
		btnIncluir.setEnabled(habilitando);
		btnSalvar.setEnabled(habilitando);
        return out;
    }

    /**
     * Parent's committed balance. With a valid date it uses the overload that takes the connection
     * and the date, so the figure follows the date typed; otherwise it uses the overload without a
     * date.
     */
    private double getVlEmpenhada() {
        if (Util.isDate(txtData.getText())) {
            return Funcao.getSaldoEmpenhado(acesso.getConexao(), id_regempenho, Util.parseBrStrToDate(txtData.getText()));
        } else {
            return Funcao.getSaldoEmpenhado(acesso, id_regempenho);
        }
    }

    /**
     * Total already sub-empenhado under the parent id_regempenho, as returned by Funcao.
     */
    private double getVlSubEmpenho() {
        return Funcao.getSaldoSubempenhos(acesso, id_regempenho);
    }

    /**
     * Fills the unidade, despesa, projeto and recurso labels from a ficha number. It does nothing
     * while iniciando is true. A null, empty or unknown ficha clears those labels, the supplier
     * label and three of the menu's balance fields.
     */
    private void selecionarFicha(String ficha) {
        if (iniciando) {
            return;
        }
        boolean limpar = false;
        limpar = ficha == null || ficha.length() == 0;
        if (!limpar) {
            // Joins the ficha with unidade, programa, projeto, função and its parent, recurso and
            // despesa for this exercise and órgão. The ficha number is concatenated unquoted, so
            // it must be numeric text such as the ID_FICHA taken from the parent row.
            String sql = "SELECT U.ID_UNIDADE || ' - ' || U.NOME AS UNIDADE, \n"
                    + "FU.ID_FUNCAO || '.' || SF.ID_FUNCAO||PR.ID_PROGRAMA, \n"
                    + "PJ.ID_PROJETO || ' - ' || PJ.NOME AS PROJETO, \n"
                    + "R.ID_RECURSO || ' - ' || R.NOME AS RECURSO, \n"
                    + "D.ID_DESPESA || ' - ' || D.NOME \n"
                    + "FROM CONTABIL_FICHA_DESPESA F\n"
                    + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = F.ID_UNIDADE AND U.ID_EXERCICIO = F.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_PROGRAMA PR ON PR.ID_PROGRAMA = F.ID_PROGRAMA AND PR.ID_EXERCICIO = F.ID_EXERCICIO AND PR.ID_REGFUNCAO = F.ID_REGFUNCAO\n"
                    + "INNER JOIN CONTABIL_PROJETO PJ ON PJ.ID_PROJETO = F.ID_PROJETO AND PJ.ID_EXERCICIO = F.ID_EXERCICIO AND PJ.ID_ORGAO = F.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_FUNCAO SF ON SF.ID_REGFUNCAO = F.ID_REGFUNCAO\n"
                    + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SF.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = F.ID_RECURSO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"
                    + "WHERE F.ID_FICHA = " + ficha + " AND F.ID_EXERCICIO = " + anoExercicio + " AND F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            Vector matriz = acesso.getVector(sql);
            if (matriz.size() != 0) {
                Object[] lin = (Object[]) matriz.get(0);
                // Each label gets the code masked for display, with a trailing * in the mask.
                // Despesa and projeto use their classes' mascara values.
                labUnidade.setText(Util.mascarar("##.##.##*", Util.extrairStr(lin[0])));
                labDespesa.setText(Util.mascarar(Despesa.mascara + "*", Util.extrairStr(lin[4])));
                // The label joins the função and subfunção/programa prefix from column 1 with the
                // masked project code and name.
                labProjeto.setText(Util.extrairStr(lin[1]) + "." +
                        Util.mascarar(Projeto.mascara + "*", Util.extrairStr(lin[2])));
                labRecurso.setText(Util.extrairStr(lin[3]));
            } else {
                limpar = true;
            }
        }
        // Clearing blanks Empenhada, Sub-empenho and Disponível but leaves Liquidado untouched.
        if (limpar) {
            labDespesa.setText("");
            labFornecedor.setText("");
            labUnidade.setText("");
            labProjeto.setText("");
            labRecurso.setText("");
            menu.txtEmpenhada.setText("");
            menu.txtSubEmpenho.setText("");
            menu.txtDisponivel.setText("");
        }
    }

    /**
     * Intentionally does nothing; the only combo, txtAplicacao, is filled by preencherAplicacao
     * when an empenho is selected.
     */
    private void preencherCombos() {
    }

    /**
     * Puts this record's saved ID_MEM into the field when it is not empty. The row is keyed by
     * chave_valor[0], so only edit mode calls it.
     */
    private void preencherMem() {
    	String sql = "SELECT ID_MEM FROM CONTABIL_EMPENHO "
    			   + "WHERE ID_REGEMPENHO = "+chave_valor[0];
    	EddyDataSource.Query qry = acesso.newQuery(sql);
    	qry.next();
    	if(!qry.getString("ID_MEM").isEmpty()){
    		txtMem.setText(qry.getString("ID_MEM"));
    	}
    }
    
    /**
     * Same as preencherMem for ID_PCA; called right after it in the constructor.
     */
    private void preencherPca() {
    	String sql = "SELECT ID_PCA FROM CONTABIL_EMPENHO"
    			   + " WHERE ID_REGEMPENHO = "+chave_valor[0];
    	EddyDataSource.Query qry = acesso.newQuery(sql);
    	qry.next();
    	if(!qry.getString("ID_PCA").isEmpty()){
    		txtPca.setText(qry.getString("ID_PCA"));
    	}
    }
    /**
     * Empty override of the base's hook; nothing extra happens before an insert.
     */
    public void antesInserir() {
    }
    

    /**
     * Fills the detalhamento combo with level-6 accounts of the plano de contas for anoExercicio.
     * Before exercise 2013 the allowed account prefixes depend on the first eight characters of
     * the subelement code (six for one group), with a generic filter when nothing matches. From
     * 2013 on every account starting with 1 or 2 is offered. The code must be at least eight
     * characters long for the substring calls.
     */
    private void preencherAplicacao(String id_subelemento) {
        // Antes de 2013 as contas de detalhamento dependem do subelemento da despesa.
        String where;
        if (Global.exercicio < 2013) {
            if (id_subelemento.substring(0, 8).equals("32902102")) {
                where = "SUBSTRING(ID_PLANO FROM 1 FOR 9) IN ('212130100', '212130300', '212150000')";
            } else if (id_subelemento.substring(0, 8).equals("46907301")) {
                where = "SUBSTRING(ID_PLANO FROM 1 FOR 5) IN ('21221', '21222', '21217')";
            } else if (id_subelemento.substring(0, 8).equals("32909100")) {
                where = "SUBSTRING(ID_PLANO FROM 1 FOR 9) IN ('212170401', '212170501', '212170402', '212170502', '212170403', '212170503')";
            } else if (id_subelemento.substring(0, 8).equals("46907102")) {
                where = "SUBSTRING(ID_PLANO FROM 1 FOR 5) IN ('21221', '21222', '21217')";
            } else if (id_subelemento.substring(0, 8).equals("46907199") || id_subelemento.substring(0, 8).equals("46909101")) {
                where = "SUBSTRING(ID_PLANO FROM 1 FOR 5) IN ('21221', '21222', '21217')";
            } else if (id_subelemento.substring(0, 8).equals("46909199") || id_subelemento.substring(0, 8).equals("46909160")) {
                where = "SUBSTRING(ID_PLANO FROM 1 FOR 7) IN ('2121701', '2121702')";
            } else if (id_subelemento.substring(0, 8).equals("32909201") || id_subelemento.substring(0, 8).equals("32909202") || id_subelemento.substring(0, 8).equals("32909299")) {
                where = "SUBSTRING(ID_PLANO FROM 1 FOR 9) IN ('212110100', '212210100', '212210200')";
            } else if (id_subelemento.substring(0, 8).equals("33909101")
                    || id_subelemento.substring(0, 8).equals("33909102")
                    || id_subelemento.substring(0, 8).equals("44909105")
                    || id_subelemento.substring(0, 8).equals("44909199")
                    || id_subelemento.substring(0, 8).equals("45909105")) {
                where = "SUBSTRING(ID_PLANO FROM 1 FOR 9) IN ('212170101', '212170102', '212170103', '212170104', '212170201', '212170202', '212170203', '212170204', '212199900')";
            } else if (id_subelemento.substring(0,8).equals("45906600"))
            {
                where = "SUBSTRING(ID_PLANO FROM 1 FOR 9) IN ('212199900')";
            } else if (id_subelemento.substring(0, 6).equals("459066")) {
                where = "SUBSTRING(ID_PLANO FROM 1 FOR 9) IN ('212120101', '212120102', '212199900')";
            } else if (id_subelemento.substring(0, 8).equals("31909601")) {
                where = "SUBSTRING(ID_PLANO FROM 1 FOR 9) IN ('212120102')";
            } else {
                //Outros
                where = "SUBSTRING(ID_PLANO FROM 1 FOR 4) IN ('2121', '2122') and SISTEMA = 'F' ";

            }
        } else {
            where = "(ID_PLANO like '2%' OR ID_PLANO like '1%') ";
        }
        // The WHERE text chosen above is appended to the level-6 filter. The results are ordered
        // by account code so the combo lists them in plan order.
        try {
            String sql = "select ID_REGPLANO, ID_PLANO, NOME from CONTABIL_PLANO_CONTA "
                    + "where ID_EXERCICIO = " + anoExercicio + "and NIVEL = 6  "
                    + ((where.isEmpty()) ? "" : "and " + where)
                    + " order by ID_PLANO";
            EddyDataSource.Query qry = acesso.newQuery(sql);

            // Each item shows the masked account code and name and carries ID_REGPLANO as its id;
            // liquidar parses that id as ID_APLICACAO13.
            while (qry.next()) {
                CampoValor campo = new CampoValor(Util.mascarar("###.##.##.##", qry.getString(2)) + " - " + qry.getString(3)
                        , qry.getString(1));
                txtAplicacao.addItem(campo);
            }
        }
        catch (Exception exception) {
            throw new RuntimeException(exception);
        } finally {
            // Runs even if the query throws, so no account stays selected. The user or
            // Funcao.sugerirAplicacao, called right after, must pick one.
            txtAplicacao.setSelectedIndex(-1);
        }
    }

    /**
     * Opens the retention dialog for the record in chave_valor[0], passing the typed value, the
     * history, the date twice, the unmasked convênio and the subelement code. On insert
     * chave_valor has no key, so this is meant for saved records.
     */
    private void getRetencao() {
        if (chave_valor == null && id_regempenho == 0) {
            return;
        }
        int id = Integer.parseInt(chave_valor[0]);
        String id_convenio = Util.desmascarar(txtConvenio.getMask(), Util.extrairStr(txtConvenio.getText()).trim());
        DlgRetencaoEmpenho dlg = new DlgRetencaoEmpenho(acesso, id, txtValor.getText(), true,
                txtHistorico.getText(),
                txtData.getText(),
                txtData.getText(),
                id_convenio,
                Util.extrairStr(id_subelemento));
        dlg.setVisible(true);
    }

    /**
     * Inserts the liquidação for the new sub-empenho, then updates related data through
     * Global.alterarLiquidacao. When Funcao says retentions need extra-budget empenhos and
     * Global.emp_extra is false, it generates them. Requires id_regempenho_novo, a selected
     * detalhamento and valid date fields.
     */
    private void liquidar() {
        // The liquidação key comes from the GEN_LIQUIDACAO generator before the insert, so the
        // same number can be used by alterarLiquidacao and the follow-up query.
        int chave = Acesso.generator(acesso.getConexao(), "GEN_LIQUIDACAO");
        int id_aplica = Integer.parseInt(((CampoValor) txtAplicacao.getSelectedItem()).getId());

        // Stored with ANULACAO 'N' and IMPRESSO 'N', the current user as OPERADOR, and value,
        // dates, history, document and patrimônio taken from the form.
        String sql = "INSERT INTO CONTABIL_LIQUIDACAO (ID_REGEMPENHO, ANULACAO, VALOR, DATA, ID_LIQUIDACAO, VENCIMENTO, HISTORICO, DOCUMENTO, ID_PATRIMONIO, ID_APLICACAO13, OPERADOR, IMPRESSO) VALUES ("
                + id_regempenho_novo + ", 'N', " + Util.parseSqlFloat(txtValor.getText()) + ", " + Util.parseSqlDate(txtData.getText()) + ", " + chave + ", "
                + Util.parseSqlDate(txtVencimento.getText()) + ", " + Util.quotarStr(txtHistorico.getText()) + ", " + Util.quotarStr(txtDocumento.getText()) + ", " + Util.quotarStr(txtPatrimonio.getText()) + ", " + id_aplica + ","
                + Util.quotarStr(Global.Usuario.login) + ",'N' )";

        System.out.println(sql);
        if (acesso.executarSQL(sql)) {
            Global.alterarLiquidacao(acesso, chave, true);
            boolean fazer = Funcao.precisaGerarEmpenhoExtra(acesso.getConexao(), id_regempenho_novo);
            if (fazer && !Global.emp_extra) {
                // The history is read back from the inserted row and passed to gerarEmpenhoExtra
                // with type "O".
                sql = "select HISTORICO from CONTABIL_LIQUIDACAO where ID_LIQUIDACAO = " + chave;
                String historicoExtra = acesso.getPrimeiroValorStr(acesso.getConexao(), sql);
                Funcao.gerarEmpenhoExtra(acesso.getConexao(), chave, Global.exercicio, txtData.getText(), txtVencimento.getText(), Global.Orgao.id, Global.Usuario.login, "O",historicoExtra);
                Util.mensagemInformacao("Gerado empenhos extra-orçamentarios para as retenções!");
            }
        } else {
            // On a failed insert the user sees the database message, and the RuntimeException
            // stops the caller, so aposInserir prints nothing and aposAlterar ends there.
            String erro = "Houve uma falha ao gerar a liquidação automática. Contacte o administrador."
                    + "\n\nCausa: " + acesso.getUltimaMensagem();
            JOptionPane.showMessageDialog(this, erro, "Erro", JOptionPane.ERROR_MESSAGE);
            throw new RuntimeException(erro);
        }
    }

    /**
     * Hook run with the new key in id_regempenho_novo, which camposExtrasInserir must already have
     * set. liquidar runs before any printing, so an exception there skips the printouts.
     * Global.imprimirEmpenhoSubempenho and Global.imprimirSubEmpenho choose between
     * print-and-retentions and a plain preview.
     */
    @Override
    public void aposInserir() {
        DlgEmissaoSubOrcamentario dlg = new DlgEmissaoSubOrcamentario(acesso);
        liquidar();
        if (Global.imprimirEmpenhoSubempenho) {
            if (Util.confirmado("Deseja imprimir o sub-empenho agora?")) {
                dlg.visualizarAoSalvar(Util.extrairInteiro(id_regempenho_novo), false);
            }
            // Retention printouts are offered only in the print branch, each after its own
            // confirmation.
            if (Global.imprimirRetencao) {
                imprimirGrd(id_regempenho_novo);
                imprimirEmpenhoExtra(id_regempenho_novo);
            }
        } else if (Global.imprimirSubEmpenho && Util.confirmado("Deseja visualizar o sub-empenho agora?")) {
            dlg.visualizarAoSalvar(Util.extrairInteiro(id_regempenho_novo),
                    true);
        }
    }
    /**
     * After confirmation, prints one report for each extra-budget empenho whose ID_ORIGEM_EXTRA is
     * this sub-empenho. The query uses a connection from novaTransacao, which is closed in
     * finally; SQL errors are reported through Util.erro.
     */
    private void imprimirEmpenhoExtra(int id_regempenho) {
        if (Util.confirmado("Deseja imprimir o(s) empenho(s) extra?")) {
            Connection c = acesso.novaTransacao();
            try {
                String sql = "SELECT E.ID_REGEMPENHO \n"
                        + "FROM CONTABIL_EMPENHO E\n"
                        + "WHERE E.ID_ORIGEM_EXTRA = " + id_regempenho;
                ResultSet rs = c.createStatement().executeQuery(sql);

                while (rs.next()) {

                    // The report query is the shared emission SQL from DlgEmissaoEmpenhoExtra with
                    // a WHERE on each extra empenho's key.
                    RptEmissaoDespesaExtra rpt = new RptEmissaoDespesaExtra(getTopLevelAncestor(), acesso, false,
                            DlgEmissaoEmpenhoExtra.sql_emissao_empenho + "where ID_REGEMPENHO = " + rs.getInt("ID_REGEMPENHO"), "", "", "");
                    rpt.exibirRelatorio();
                }

            } catch (SQLException ex) {
                Util.erro("Erro ao verificar retencoes", ex);
            } finally {
                try {
                    c.close();
                } catch (SQLException e) {
                }
            }
        }
    }

    /**
     * After confirmation, shows the receipt guide for this sub-empenho, then a GPS report built
     * from three queries. The detail query and the retained-total query filter this empenho's
     * retentions by the same despesa prefixes and plan accounts. where_extra gives the report the
     * matching filter for extra empenhos ('EME', 'SEE').
     */
    private void imprimirGrd(int id_regempenho) {
        if (Util.confirmado("Deseja imprimir guia de receita?")) {

            RptGrdEmpenho rpt = new RptGrdEmpenho(null, acesso, false, id_regempenho, "", 2);
            rpt.exibirRelatorio();

            // Detail rows for the GPS: competence month and year from the retention's vencimento,
            // supplier data, CEI, and COD_GPS taken from the retention when set and non-zero,
            // otherwise from the supplier.
            String sqlFinal1 = "select extract(month from r.VENCIMENTO) as MES, extract(year from r.VENCIMENTO) as ANO,\n"
                    + "E.ID_EMPENHO, E.NUMERO, FH.ID_UNIDADE, e.DOCUMENTO, F.PIS, F.CPF_CNPJ, F.NOME, f.CIDADE,\n"
                    + "e.VALOR, e.ID_REGEMPENHO, F.ID_ORGAO, F.ENDERECO, F.FONE, f.NUMERO, f.BAIRRO, f.CEP, \n"
                    + "fc.ID_CEI, fc.CEI, r.VENCIMENTO, e.DOCUMENTO, case when r.COD_GPS is null or r.COD_GPS = 0 then f.COD_GPS else r.COD_GPS end as COD_GPS\n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RETENCAO R on R.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_FICHA_EXTRA FE ON FE.ID_EXTRA = R.ID_EXTRA AND FE.ID_ORGAO = R.ID_ORGAO AND FE.ID_EXERCICIO = R.ID_EXERCICIO AND FE.TIPO_FICHA = R.TIPO_FICHA\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FE.ID_REGPLANO\n"
                    + "LEFT JOIN FORNECEDOR_CEI fc on fc.ID_CEI = r.ID_CEI\n"
                    + "WHERE substring(D.ID_DESPESA from 1 for 2) not in ('31') \n"
                    + "AND substring(D.ID_DESPESA from 1 for 6) not in ('339036')\n"
                    + "AND FE.TIPO_FICHA = 'E' \n"
                    + "AND P.ID_PLANO IN ('211110100', '218810102')\n"
                    + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMO', 'SEO') \n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.ID_REGEMPENHO = " + id_regempenho + "\n"
                    + "ORDER BY 5";
            String titulo = "LISTAGEM RETENÇÕES: EMPRESA MODELO SISTEMAS S.A.";
            String where_extra = "\nWHERE E.TIPO_DESPESA IN ('EME', 'SEE')\n"
                    + "AND FH.TIPO_FICHA = 'E' \n"
                    + "AND P.ID_PLANO IN ('211110100', '218810102')\n"
                    + "AND E.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND (select count(*) from CONTABIL_RETENCAO R \n"
                    + "WHERE R.ID_REGEMPENHO = E.ID_REGEMPENHO) > 0\n"
                    + "AND E.ID_REGEMPENHO = " + id_regempenho;
            // Total retained value grouped by supplier name. This one accepts exercises up to the
            // current one and all six empenho types.
            String sqlFinalRetido = "select f.nome, sum(e.VALOR) \n"
                    + "FROM CONTABIL_EMPENHO E\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_RETENCAO R on R.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                    + "INNER JOIN CONTABIL_FICHA_EXTRA FE ON FE.ID_EXTRA = R.ID_EXTRA AND FE.ID_ORGAO = R.ID_ORGAO AND FE.ID_EXERCICIO = R.ID_EXERCICIO AND FE.TIPO_FICHA = R.TIPO_FICHA\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FE.ID_REGPLANO\n"
                    + "LEFT JOIN FORNECEDOR_CEI fc on fc.ID_CEI = r.ID_CEI\n"
                    + "WHERE substring(D.ID_DESPESA from 1 for 2) not in ('31') \n"
                    + "AND substring(D.ID_DESPESA from 1 for 6) not in ('339036')\n"
                    + "AND FE.TIPO_FICHA = 'E' \n"
                    + "AND P.ID_PLANO IN ('211110100', '218810102')\n"
                    + "AND E.ID_EXERCICIO <= " + Global.exercicio + "\n"
                    + "AND E.TIPO_DESPESA IN ('EMO', 'SEO', 'EMR', 'SER', 'EME', 'SEE') \n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND ((select count(*) from CONTABIL_RETENCAO R where R.ID_REGEMPENHO = E.ID_REGEMPENHO) > 0)\n"
                    + "AND E.ID_REGEMPENHO = " + id_regempenho + "\n"
                    + "GROUP BY 1 ORDER BY 1";
            RptGPS rptGps = new RptGPS(null, acesso, false, sqlFinal1, titulo, "", false, "", "", 1, where_extra, true, sqlFinalRetido);
            rptGps.exibirRelatorio();
        }


    }

    /**
     * Hook for edits. When the record is liquidated, copies value, document and vencimento into
     * its liquidação and, if Global.imprimirRetencao, opens the retention dialog. Otherwise it
     * offers to create the liquidação now through liquidar.
     */
    public void aposAlterar() {
        if (liquidado) {
            String[] chave = getChaveValor();
            String sql = "UPDATE CONTABIL_LIQUIDACAO SET VALOR = " + Util.parseSqlFloat(txtValor.getText())
                    + ",\nDOCUMENTO = " + Util.quotarStr(txtDocumento.getText())
                    + ",\nVENCIMENTO = " + Util.parseSqlDate(txtVencimento.getText())
                    + "\nWHERE ID_REGEMPENHO = " + chave[0];
            // executarSQLDireto is used here; a failure only shows an error and the retention step
            // still runs.
            if (!acesso.executarSQLDireto(sql)) {
                Util.erro("Falha ao alterar liquidação.", acesso.getUltimaMensagem());
            }
            if (Global.imprimirRetencao) {
                getRetencao();
            }
        } else {
            // This path calls liquidar, which inserts with id_regempenho_novo; in edit mode the
            // constructor set it from chave_valor[0].
            if (Util.confirmado("O sub-empenho não está liquidado! Deseja liquidá-lo agora?")) {
                liquidar();
            }
        }
    }

    /**
     * Supplies the columns that have no field on the form for the insert: exercise, órgão, type
     * 'SEO', original value, parent data, competence, IMPRESSO 'N' and a new ID_REGEMPENHO. The
     * array size must match the 15 entries filled below.
     */
    public CampoValor[] camposExtrasInserir() {
        // Recomputes the sub number right before the insert, so rows saved since the empenho was
        // selected are counted.
        txtSub.setValue(getNsubEmpenho(Integer.parseInt(txtNumero.getText())));
        CampoValor[] campos = new CampoValor[15];
        campos[0] = new CampoValor(Global.exercicio + "", "ID_EXERCICIO");
        campos[1] = new CampoValor(Global.Orgao.id, "ID_ORGAO");
        campos[2] = new CampoValor("SEO", "TIPO_DESPESA");
        campos[3] = new CampoValor(txtValor.getText(), "VL_ORIGINAL");
        campos[4] = new CampoValor(id_fornecedor, "ID_FORNECEDOR");
        campos[5] = new CampoValor(id_ficha, "ID_FICHA");
        campos[6] = new CampoValor(tipo_empenho, "TIPO_EMPENHO");

        // The subelement id is read from the parent row, since only its ID_DESPESA code was kept
        // by selecionarEmpenho. get(0) requires the parent to exist.
        String sql = "SELECT ID_SUBELEMENTO, ID_APLICACAO FROM CONTABIL_EMPENHO WHERE ID_REGEMPENHO = " + id_regempenho;
        String id_sub = acesso.getMatrizPura(sql).get(0)[0].toString();

        // The new key is generated here and kept in id_regempenho_novo, because aposInserir and
        // liquidar need it after the insert.
        id_regempenho_novo = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_REGEMPENHO");
        campos[7] = new CampoValor((id_sub), "ID_SUBELEMENTO");
        campos[8] = new CampoValor((id_regempenho_novo + ""), "ID_REGEMPENHO");
        campos[9] = new CampoValor(Global.Competencia.getValue() + "", "COMP_CADASTRO");
        campos[10] = new CampoValor("N", "IMPRESSO");
        campos[11] = new CampoValor(id_modalidade, "ID_MODALIDADE");
        campos[12] = new CampoValor(id_compra, "ID_COMPRA");
        campos[13] = new CampoValor(id_processo, "ID_PROCESSO");
        campos[14] = new CampoValor(id_licitacao, "ID_LICITACAO");
        return campos;
    }

    /**
     * Columns added on every save: the competence of today's date as COMP_ALTERACAO and the logged
     * user as OPERADOR.
     */
    public CampoValor[] camposExtrasSalvar() {
        CampoValor[] campos = new CampoValor[2];
        campos[0] = new CampoValor(Funcao.getCompetenciaHoje(acesso) + "", "COMP_ALTERACAO");
        campos[1] = new CampoValor(Global.Usuario.login, "OPERADOR");
        return campos;
    }

    /**
     * Closes the balance menu, then the form, then calls the callback if one was set.
     */
    @Override
    public void fechar() {
        menu.fechar();
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Selects the empenho and lets selecionarEmpenho overwrite the date on insert.
     */
    private boolean selecionarEmpenho(int id) {
        return selecionarEmpenho(id, true);
    }

    /**
     * Loads the parent empenho with the given number ('EMO', NUMERO 0) for anoExercicio and the
     * órgão. The fetched values feed the labels, the cached ids, the detalhamento combo and the
     * balances. It returns false when the empenho is not found or anything throws, and it also
     * turns the OF observation on or off.
     */
    private boolean selecionarEmpenho(int id, boolean atualizarData) {
        // Column positions matter below: 0 supplier name, 1 ficha, 6 key, 7 date, 10 subelement
        // code, 13 convênio, 14 contract, 15 compra, 21 ata, 22 MEM, 23 licitação, 24 PCA.
        String sql = "SELECT F.NOME, E.ID_FICHA, E.VALOR, E.ID_FORNECEDOR, E.TIPO_EMPENHO, FD.ID_RECURSO, E.ID_REGEMPENHO, E.DATA, FD.CONSORCIO, FD.CONVENIO, SE.ID_DESPESA, E.ID_MODALIDADE, FD.ID_APLICACAO, E.ID_CONVENIO, E.ID_CONTRATO, E.ID_COMPRA, e.ID_PROCESSO,E.NUMERO_DOC_FISCAL, E.NUMERO_MEDICAO, E.DATA_DOC_FISCAL, E.UF_DOC_FISCAL, E.ID_ATAREGISTRO, E.ID_MEM, e.ID_LICITACAO, E.ID_PCA "
                + "FROM CONTABIL_EMPENHO E "
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO "
                + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = E.ID_FICHA AND FD.ID_EXERCICIO = E.ID_EXERCICIO AND FD.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_DESPESA SE ON SE.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + " WHERE E.ID_EMPENHO = " + id + " AND E.ID_EXERCICIO = " + anoExercicio + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND E.NUMERO = 0 AND E.TIPO_DESPESA = 'EMO'";
        Vector matriz = acesso.getVector(sql);
        try {
            if (!matriz.isEmpty()) {
                Object[] lin = (Object[]) matriz.get(0);
                labFornecedor.setText(lin[0].toString());
                selecionarFicha(Util.extrairStr(lin[1]));
                id_fornecedor = Util.extrairStr(lin[3]);
                id_ficha = Util.extrairStr(lin[1]);
                tipo_empenho = Util.extrairStr(lin[4]);
                id_regempenho = Util.extrairInteiro(lin[6]);
                data_emp = Util.extrairDate(lin[7]);
                isConsorcio = Util.extrairStr(lin[8]);
                isConvenio = Util.extrairStr(lin[9]);
                id_subelemento = Util.extrairStr(lin[10]);
                // Taking six characters requires a subelement code of at least that length; a
                // shorter or missing code throws and the method returns false.
                elemento = Util.extrairStr(lin[10]).substring(0, 6);
                id_modalidade = Util.extrairStr(lin[11]);
                id_aplicacao = Util.extrairStr(lin[12]);
                txtMem.setText(Util.extrairStr(lin[22]));
                txtPca.setText(Util.extrairStr(lin[24]));
                // Convênio, contract and ata are copied only on insert, so an edited record keeps
                // its own saved values.
                if (isInsercao()) {
                    txtConvenio.setText(Util.extrairStr(lin[13]));
                    txtContrato.setText(Util.extrairStr(lin[14]));
                    txtAtaRegistro.setText(Util.extrairStr(lin[21]));
                }

                id_compra = Util.extrairStr(lin[15]);
                id_processo = Util.extrairStr(lin[16]);
                id_contrato = Util.extrairStr(lin[14]);
                id_licitacao = Util.extrairStr(lin[23]);

                // The combo is filled before the suggestion, since sugerirAplicacao picks from its
                // items.
                preencherAplicacao(Util.extrairStr(lin[10]));

                // Before 2013 the suggestion depends only on the subelement code; later exercises
                // pass a new transaction connection and the exercise.
                if (Global.exercicio < 2013) {
                    Funcao.sugerirAplicacao(Util.extrairStr(lin[10]), txtAplicacao);
                } else {
                    Funcao.sugerirAplicacao(acesso.novaTransacao(), Util.extrairStr(lin[10]), txtAplicacao, Global.exercicio);
                }

                // The empenhada balance depends on the typed date when it is valid; see
                // getVlEmpenhada.
                double vlEmpenhada = getVlEmpenhada();
                double vlSubEmpenho = getVlSubEmpenho();
                double vlLiquidado = getVlEmpLiquidado();
                // atualizarData false lets txtDataFocusLost refresh the balances without replacing
                // the date just typed.
                if (isInsercao() && atualizarData) {
                    txtData.setText(Util.parseSqlToBrDate(data_emp));
                }
                menu.txtEmpenhada.setText(Util.parseSqlToBrFloat(vlEmpenhada));
                menu.txtSubEmpenho.setText(Util.parseSqlToBrFloat(vlSubEmpenho));
                menu.txtLiquidado.setText(Util.parseSqlToBrFloat(vlLiquidado));
                // Available equals empenhada minus sub-empenhado minus liquidated. For example
                // 1000 - 400 - 100 shows 500.
                menu.txtDisponivel.setText(Util.parseSqlToBrFloat(vlEmpenhada - vlSubEmpenho - vlLiquidado));
                // On insert the next sub number and the parent's history are offered as defaults.
                if (isInsercao()) {
                    txtSub.setValue(getNsubEmpenho(id));
                    txtHistorico.setText(getHistorico());
                }
                // The OF observation appears only when the empenho has a compra id greater than
                // zero.
                habilitaObsOF(id_compra!=null && Util.extrairInteiro(id_compra)>0);
                return true;
            } else {
            	habilitaObsOF(false);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            habilitaObsOF(false);
            return false;
        }
    }

	/**
	 * Shows or hides the OF observation and its label. Showing also loads the text through
	 * preencherCampoObservacao.
	 */
	private void habilitaObsOF(boolean habilitar) {
		if(habilitar == true)
		{
			this.lblObservacao.setVisible(true);
			this.txtObeservacao.setVisible(true);
			preencherCampoObservacao();
		}
		else {
			lblObservacao.setVisible(false);
			txtObeservacao.setVisible(false);
		}
	}

    /**
     * Called from outside with the liquidation state of the record being edited. When it is true
     * the user is told, and aposAlterar will update the liquidação instead of creating one.
     */
    void setLiquidado(boolean liquidado) {
        this.liquidado = liquidado;
        if (liquidado) {
            JOptionPane.showMessageDialog(this, "O sub-empenho selecionado está liquidado.", "Informação", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Opens the search of empenhos with balance and returns the chosen id_empenho as text, or an
     * empty string when the callback gets null. The array is read right after setVisible returns,
     * so the answer reflects the choice only when the dialog blocks until it is closed.
     */
    public String pesquisarSaldoEmpenho() {
        final String[] out = new String[1];
        DlgPesquisarSaldoLiquidar.Callback callback = new DlgPesquisarSaldoLiquidar.Callback() {

            @Override
            public void acao(DlgPesquisarSaldoLiquidar.Empenho empenho) {
                if (empenho == null) {
                    out[0] = "";
                } else {
                    out[0] = empenho.id_empenho + "";
                }
            }
        };
        DlgPesquisarSaldoLiquidar dlg = new DlgPesquisarSaldoLiquidar(acesso, callback);
        dlg.setVisible(true);
        if (out == null) {
            return null;
        } else {
            return Util.extrairStr(out[0]);
        }
    }

    /**
     * Liquidated total under the parent id_regempenho, as returned by Funcao.
     */
    private double getVlEmpLiquidado() {
        return Funcao.getSaldoLiquidado(acesso, id_regempenho);
    }

    /**
     * Shows or hides the bottom button panel; called from outside.
     */
    void exibirPnlInferior(boolean b) {
        pnlBaixo.setVisible(b);
    }
    /**
     * Looks for other sub-empenhos of the same supplier in this exercise and órgão with the same
     * trimmed document. When none exist prosseguir becomes true. Otherwise the user sees them
     * listed and prosseguir follows the yes/no answer. It does nothing when prosseguir is already
     * true.
     */
    public void avisoDocumentoRepetido(){
    	if(prosseguir) return;
    	Connection c = acesso.novaTransacao();
    	String sql = "SELECT ce.ID_EMPENHO, ce.NUMERO, ce.DATA, ce.VALOR, ce.DOCUMENTO  \n" +
                     "FROM CONTABIL_EMPENHO ce \n" +
                     "WHERE ce.ID_EXERCICIO = "+Global.exercicio+" \n" +
                     "AND ce.ID_ORGAO = ? \n" +
                     "AND ce.TIPO_DESPESA = 'SEO' \n" +
                     "AND ce.ID_FORNECEDOR = ? \n" +
                     "AND Trim(ce.DOCUMENTO) = ? \n";
    	       // When editing, rows are kept only if both their empenho number and their sub
    	       // number differ from this record's.
    	       if(!isInsercao()){
    	    	   sql=sql+"AND ce.ID_EMPENHO <> ? \n" +
    	    	   "AND ce.NUMERO <> ?";
    	       }
    	try {
			PreparedStatement ps = c.prepareStatement(sql);
			ps.setString(1, Global.Orgao.id);
			ps.setString(2, id_fornecedor);
			ps.setString(3, txtDocumento.getText().trim());
			if(!isInsercao()){
				ps.setString(4, txtNumero.getText().trim());
				ps.setString(5, txtSub.getText().trim());
			}
			ResultSet rs = ps.executeQuery();
			// Each matching row adds a line with empenho/sub, date, value and document to the
			// message.
			String msgAlerta="";
			String msgCabecalho = "O fornecedor: " + id_fornecedor + " - " + labFornecedor.getText()+" tem o mesmo nº de documento para os seguintes sub-empenhos: \n\n";
    	while (rs.next()){
			msgAlerta = msgAlerta+"- Empenho: " +rs.getInt(1)+"/"+ rs.getInt(2) + ", Data: " + rs.getString(3) + ", Valor: R$" + rs.getDouble(4) + ", Documento: " + rs.getString(5) + "\n";
    	}
    	// No duplicate rows means nothing to confirm, so the save may go on.
    	if(msgAlerta.equals("")){
    		prosseguir = true;
    		return;
    	}
    	else if (msgAlerta.isEmpty()) {
    		prosseguir = true;
    		return;
		}
    	else {
			// The list goes in a wrapped text area inside a fixed-size scroll pane, so a long list
			// still fits the dialog.
			JTextArea textArea = new JTextArea(msgCabecalho+msgAlerta+'\n'+"Deseja prosseguir?\n");
			JScrollPane scrollPane = new JScrollPane(textArea);
			textArea.setLineWrap(true);
			textArea.setWrapStyleWord(true);
			scrollPane.setPreferredSize( new Dimension( 860, 90 ) );
			int opcao = JOptionPane.showConfirmDialog(null, scrollPane, "Confirmação", JOptionPane.YES_NO_OPTION);
			prosseguir = opcao == JOptionPane.YES_OPTION;
		}
    	} catch (SQLException ex) {
			Logger.getLogger(SubEmpenhoOrcamentarioCad.class.getName()).log(Level.SEVERE, null, ex);
		}finally {
	    	// The connection from novaTransacao is always closed here, on success or error.
	    	if (c!=null) {
				try {
					c.close();
				} catch (SQLException ex) {
					Logger.getLogger(SubEmpenhoOrcamentarioCad.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
    }
    /**
     * Loads the observation of the RCMS linked to the empenho's compra into the OF field. It
     * returns at once without a compra id greater than zero, and any error is only printed.
     */
    public void preencherCampoObservacao() {
    	if(id_compra==null || Util.extrairInteiro(id_compra)==0)
    		return;
    	try {
    		
    	
    		// BETWEEN with equal bounds selects the single compra id_compra, and only non-excluded
    		// compras of this órgão and exercise are considered.
    		String sql = "SELECT R.OBSERVACAO\n"+
    				 "FROM CONTABIL_EMPENHO E\n"+
					 "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"+
					 "LEFT JOIN COMPRA C ON C.ID_COMPRA = E.ID_COMPRA AND C.ID_EXERCICIO = E.ID_EXERCICIO AND C.ID_ORGAO = E.ID_ORGAO\n"+
					 "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO\n"+
					 "WHERE C.EXCLUIDA = 'N'\n"+
					 "AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)+ "\n"+ 
					 "AND C.ID_EXERCICIO = " + anoExercicio + "\n"+
					 "AND C.ID_COMPRA BETWEEN " + id_compra + " AND " + id_compra +"\n"+
					 "ORDER BY C.ID_COMPRA";
    		
			EddyDataSource.Query qry = acesso.newQuery(sql);
			
			if(qry.next()){
				System.out.println(qry.getString("OBSERVACAO"));
				this.txtObeservacao.setText(qry.getString("OBSERVACAO"));
			}
    		
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }
    
    
    /**
     * Picks the ata mask by the current text length: more than 8 characters gets the five-digit
     * prefix mask, anything else the four-digit one. Empty text leaves the mask unchanged.
     * Example: a 9-character text gets #####/####.
     */
    private void preencherMascaraAta() {
    	if (!txtAtaRegistro.getText().isEmpty()) {
			if (txtAtaRegistro.getText().length() > 8) {
				String ata = txtAtaRegistro.getText();
				txtAtaRegistro.setMask("#####/####");
				txtAtaRegistro.setText(ata);
			}
			else {
				String ata = txtAtaRegistro.getText().trim();
				txtAtaRegistro.setMask("####/####");
				txtAtaRegistro.setText(ata);
			}
		}
	}

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Component names set below with setName match CONTABIL_EMPENHO columns (ID_EMPENHO,
        // NUMERO, DATA, VALOR and so on). txtPatrimonio gets an empty name, and its value is
        // written to the liquidação by liquidar.
        jPanel1 = new JPanel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        lblNEmp = new JLabel();
        txtNumero = new EddyNumericField();
        labSub = new JLabel();
        txtSub = new EddyNumericField();
        lblDataSubEmp = new JLabel();
        txtData = new EddyFormattedTextField();
        lblVenc = new JLabel();
        txtVencimento = new EddyFormattedTextField();
        lblContrato = new JLabel();
        txtContrato = new EddyFormattedTextField();
        lblConv = new JLabel();
        txtConvenio = new EddyFormattedTextField();
        lblAta = new JLabel();
        txtAtaRegistro = new EddyFormattedTextField();
        lblDoc = new JLabel();
        txtDocumento = new JTextField();
        lblPat = new JLabel();
        txtPatrimonio = new JTextField();
        lblValor = new JLabel();
        txtValor = new EddyNumericField();
        jPanel2 = new JPanel();
        lblHist = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtHistorico = new JTextArea();
        lbldetalham = new JLabel();
        txtAplicacao = new JComboBox<Object>();
        labRetencao = new EddyLinkLabel();
        pnlBaixo = new JPanel();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        labAjuda1 = new EddyLinkLabel();
        labEmpenhoAberto = new EddyLinkLabel();
        labFornecedor = new JLabel();
        labDespesa = new JLabel();
        labProjeto = new JLabel();
        labUnidade = new JLabel();
        labRecurso = new JLabel();
        txtObeservacao = new JTextField();
        lblObservacao = new JLabel();
        jLabel1 = new JLabel();
        txtMem = new EddyNumericField();
        jLabel2 = new JLabel();
        txtPca = new EddyFormattedTextField();
        pnlLateral = new JPanel();
        pnlSaldo = new JPanel();
        jPanel3 = new JPanel();
        pnlTitulo2 = new JPanel();
        jLabel3 = new JLabel();

        // Whenever the form itself gains focus it hands the focus to the empenho number, the field
        // that drives everything else.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(255, 255, 255));
        pnlCorpo.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N

        lblNEmp.setFont(new Font("Dialog", Font.BOLD, 11));
        lblNEmp.setText("Empenho N°:");

        txtNumero.setDecimalFormat("");
        txtNumero.setIntegerOnly(true);
        txtNumero.setName("ID_EMPENHO"); // NOI18N
        // Leaving the number field looks up the empenho (see txtNumeroFocusLost), and Enter moves
        // on to the next field.
        txtNumero.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtNumeroFocusLost(evt);
            }
        });
        txtNumero.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtNumeroKeyPressed(evt);
            }
        });

        labSub.setFont(new Font("Dialog", Font.BOLD, 11));
        labSub.setText("-");

        // The sub number is only displayed; its value always comes from getNsubEmpenho.
        txtSub.setEditable(false);
        txtSub.setDecimalFormat("");
        txtSub.setFocusable(false);
        txtSub.setIntegerOnly(true);
        txtSub.setName("NUMERO"); // NOI18N
        txtSub.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtSubFocusLost(evt);
            }
        });
        txtSub.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtSubKeyReleased(evt);
            }
        });

        lblDataSubEmp.setFont(new Font("Dialog", Font.BOLD, 11));
        lblDataSubEmp.setForeground(new Color(0, 51, 255));
        lblDataSubEmp.setText("Data Sub-Empenho:");

        txtData.setForeground(new Color(0, 51, 255));
        txtData.setMask("##/##/####");
        txtData.setName("DATA"); // NOI18N
        // Focus gained selects the whole date, focus lost reloads balances when it changed, and
        // key release completes month and year after the day.
        txtData.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtDataFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtDataFocusLost(evt);
            }
        });
        txtData.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDataKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtDataKeyReleased(evt);
            }
        });

        lblVenc.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblVenc.setText("Vencimento");

        txtVencimento.setMask("##/##/####");
        txtVencimento.setName("VENCIMENTO"); // NOI18N
        txtVencimento.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtVencimentoFocusGained(evt);
            }
        });
        txtVencimento.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtVencimentoKeyPressed(evt);
            }
        });

        lblContrato.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblContrato.setText("Contrato:");

        txtContrato.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The contract id is unmasked before contratoExiste looks it up.
        txtContrato.setMask("####/####-########");
        txtContrato.setName("ID_CONTRATO"); // NOI18N
        txtContrato.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtContratoKeyPressed(evt);
            }
        });

        lblConv.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblConv.setText("Convênio:");

        txtConvenio.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtConvenio.setMask("####/####");
        txtConvenio.setName("ID_CONVENIO"); // NOI18N
        txtConvenio.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtConvenioKeyPressed(evt);
            }
        });

        lblAta.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblAta.setText("Ata/Registro:");

        // No mask is set here. preencherMascaraAta and the focus handlers switch between the four-
        // and five-digit masks.
        txtAtaRegistro.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtAtaRegistro.setName("ID_ATAREGISTRO"); // NOI18N
        txtAtaRegistro.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtAtaRegistroFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtAtaRegistroFocusLost(evt);
            }
        });
        txtAtaRegistro.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtAtaRegistroKeyPressed(evt);
            }
        });

        lblDoc.setFont(new Font("Dialog", Font.BOLD, 11));
        lblDoc.setText("Documento:");

        txtDocumento.setName("DOCUMENTO"); // NOI18N
        // Key release truncates the document to 100 characters (see txtDocumentoKeyReleased).
        txtDocumento.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDocumentoKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtDocumentoKeyReleased(evt);
            }
        });

        lblPat.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblPat.setText("Patrimônio:");

        txtPatrimonio.setName(""); // NOI18N
        txtPatrimonio.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtPatrimonioKeyPressed(evt);
            }
        });

        lblValor.setFont(new Font("Dialog", Font.BOLD, 11));
        lblValor.setText("Valor Empenho:");

        txtValor.setFont(new Font("Dialog", Font.BOLD, 12));
        txtValor.setName("VALOR"); // NOI18N
        txtValor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jPanel2.setBackground(new Color(255, 255, 255));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 141, Short.MAX_VALUE)
        );

        lblHist.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblHist.setText("Histórico:");

        txtHistorico.setColumns(20);
        txtHistorico.setFont(new Font("Courier", Font.PLAIN, 12));
        txtHistorico.setLineWrap(true);
        txtHistorico.setRows(5);
        txtHistorico.setWrapStyleWord(true);
        // Sets Tab as the focus accelerator of the history area.
        txtHistorico.setFocusAccelerator('\t');
        txtHistorico.setName("HISTORICO"); // NOI18N
        txtHistorico.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtHistoricoFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtHistoricoFocusLost(evt);
            }
        });
        txtHistorico.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtHistoricoKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(txtHistorico);

        lbldetalham.setFont(new Font("Dialog", Font.PLAIN, 11));
        lbldetalham.setText("Detalhamento:");

        txtAplicacao.setBackground(new Color(251, 251, 251));
        txtAplicacao.setFont(new Font("Dialog", Font.PLAIN, 12));
        // The detalhamento combo is disabled. It is filled and pre-selected from the selected
        // empenho by preencherAplicacao and Funcao.sugerirAplicacao.
        txtAplicacao.setEnabled(false);
        txtAplicacao.setName("ID_APLICACAO"); // NOI18N

        labRetencao.setBackground(new Color(255, 255, 255));
        labRetencao.setIcon(new ImageIcon(getClass().getResource("/img/lupa_16.png"))); // NOI18N
        labRetencao.setText("Visualizar Retenções");
        labRetencao.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        labRetencao.setName(""); // NOI18N
        labRetencao.setOpaque(false);
        // Clicking the retention link opens DlgRetencaoEmpenho through getRetencao; the
        // constructor hides it on insert.
        labRetencao.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labRetencaoMouseClicked(evt);
            }
        });

        pnlBaixo.setBackground(new Color(255, 255, 255));

        btnSalvar.setBackground(new Color(204, 204, 204));
        btnSalvar.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Alt+F saves and closes, Alt+O saves and starts a new record, Alt+C cancels.
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(0, 102, 0));
        btnIncluir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnIncluir.setForeground(new Color(255, 255, 255));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(0, 0, 0)
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(8, 8, 8)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar)
                    .add(btnIncluir)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        labEmpenhoAberto.setBackground(new Color(255, 255, 255));
        labEmpenhoAberto.setIcon(new ImageIcon(getClass().getResource("/img/lupa_16.png"))); // NOI18N
        labEmpenhoAberto.setText("Pesquisar empenhos em aberto");
        labEmpenhoAberto.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        labEmpenhoAberto.setName(""); // NOI18N
        labEmpenhoAberto.setOpaque(false);
        // Opens the search of empenhos with balance and validates the chosen number as if it had
        // been typed; the constructor hides it in edit mode.
        labEmpenhoAberto.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labEmpenhoAbertoMouseClicked(evt);
            }
        });

        labFornecedor.setFont(new Font("Dialog", Font.BOLD, 14));
        labFornecedor.setText("Benefíciario");

        labDespesa.setFont(new Font("Dialog", Font.BOLD, 11));
        labDespesa.setForeground(new Color(204, 0, 0));
        labDespesa.setText("Despesa");

        labProjeto.setFont(new Font("Dialog", Font.PLAIN, 11));
        labProjeto.setForeground(new Color(255, 153, 0));
        labProjeto.setText("Proj./Ativ./Op.:");

        labUnidade.setFont(new Font("Dialog", Font.PLAIN, 11));
        labUnidade.setForeground(new Color(0, 0, 153));
        labUnidade.setText("Unidade");

        labRecurso.setFont(new Font("Dialog", Font.PLAIN, 11));
        labRecurso.setForeground(new Color(0, 102, 0));
        labRecurso.setText("Recurso");

        // Disabled because the observation only shows the RCMS text from the linked compra.
        txtObeservacao.setEnabled(false);
        txtObeservacao.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtObeservacaoFocusLost(evt);
            }
        });
        txtObeservacao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtObeservacaoActionPerformed(evt);
            }
        });
        txtObeservacao.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtObeservacaoKeyPressed(evt);
            }
        });

        lblObservacao.setFont(new Font("Dialog", Font.BOLD, 11));
        lblObservacao.setText("Observação (Referente a OF):");

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel1.setText("MEM");

        txtMem.setDecimalFormat("");
        txtMem.setIntegerOnly(true);
        txtMem.setName("ID_MEM"); // NOI18N
        txtMem.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtMemFocusLost(evt);
            }
        });
        txtMem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtMemActionPerformed(evt);
            }
        });
        txtMem.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtMemKeyPressed(evt);
            }
        });

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel2.setText("PCA");

        txtPca.setHorizontalAlignment(SwingConstants.RIGHT);
        txtPca.setFont(new Font("Dialog", Font.PLAIN, 13));
        txtPca.setName("ID_PCA"); // NOI18N
        txtPca.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtPcaFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtPcaFocusLost(evt);
            }
        });
        txtPca.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtPcaActionPerformed(evt);
            }
        });
        txtPca.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtPcaKeyPressed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(lblNEmp)
                    .add(lblDoc)
                    .add(lblDataSubEmp)
                    .add(lblHist)
                    .add(lbldetalham)
                    .add(lblValor)
                    .add(lblContrato))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtAplicacao, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtValor, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                            .add(txtDocumento)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(txtNumero, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(labSub)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtSub, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE))
                                    .add(txtData, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)
                                    .add(txtContrato, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE))
                                .add(0, 48, Short.MAX_VALUE)))
                        .addPreferredGap(LayoutStyle.RELATED, 56, Short.MAX_VALUE)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(labRetencao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(labEmpenhoAberto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(lblVenc)
                                    .add(lblConv)
                                    .add(lblPat))
                                .add(18, 18, 18)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(txtPatrimonio)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                            .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(txtConvenio, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.UNRELATED)
                                                .add(lblAta))
                                            .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(txtVencimento, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.UNRELATED)
                                                .add(jLabel1)))
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                            .add(txtAtaRegistro, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                            .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(txtMem, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(jLabel2)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtPca, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)))))))))
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                        .add(labRecurso, GroupLayout.PREFERRED_SIZE, 500, GroupLayout.PREFERRED_SIZE)
                        .add(labUnidade, GroupLayout.PREFERRED_SIZE, 500, GroupLayout.PREFERRED_SIZE)
                        .add(labDespesa, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(labFornecedor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(labProjeto, GroupLayout.PREFERRED_SIZE, 520, GroupLayout.PREFERRED_SIZE))
                    .add(lblObservacao)
                    .add(txtObeservacao, GroupLayout.PREFERRED_SIZE, 753, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(6, 6, 6))
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(6, 6, 6)
                .add(pnlBaixo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(6, 6, 6))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane1)
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtNumero, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(labSub)
                    .add(txtSub, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(lblNEmp))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtData, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(lblDataSubEmp)
                    .add(lblVenc)
                    .add(txtVencimento, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1)
                    .add(txtMem, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2)
                    .add(txtPca, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblContrato)
                    .add(txtContrato, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(lblConv)
                    .add(txtAtaRegistro, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(lblAta)
                    .add(txtConvenio, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtDocumento, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(lblDoc)
                    .add(lblPat)
                    .add(txtPatrimonio, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblValor)
                    .add(txtValor, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .add(labRetencao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(labEmpenhoAberto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(7, 7, 7)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lbldetalham)
                    .add(txtAplicacao, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblHist)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(3, 3, 3)
                        .add(lblObservacao)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtObeservacao, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(labFornecedor)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(labDespesa)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(labProjeto)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(labUnidade)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(labRecurso)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // pnlCorpo sits in the NORTH of pnlCentro, so it keeps its preferred height instead of
        // stretching.
        pnlCentro.add(pnlCorpo, BorderLayout.NORTH);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.CENTER);

        pnlLateral.setBackground(new Color(255, 255, 255));

        pnlSaldo.setBackground(new Color(255, 255, 255));
        // BorderLayout container that receives the balance menu in setMenuContainer.
        pnlSaldo.setLayout(new BorderLayout());

        jPanel3.setBackground(new Color(204, 204, 204));

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 2, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );

        jLabel3.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        jLabel3.setText("Saldos");

        GroupLayout pnlTitulo2Layout = new GroupLayout(pnlTitulo2);
        pnlTitulo2.setLayout(pnlTitulo2Layout);
        pnlTitulo2Layout.setHorizontalGroup(
            pnlTitulo2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTitulo2Layout.createSequentialGroup()
                .add(jLabel3, GroupLayout.DEFAULT_SIZE, 217, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlTitulo2Layout.setVerticalGroup(
            pnlTitulo2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel3, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        GroupLayout pnlLateralLayout = new GroupLayout(pnlLateral);
        pnlLateral.setLayout(pnlLateralLayout);
        pnlLateralLayout.setHorizontalGroup(
            pnlLateralLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlLateralLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlLateralLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(pnlTitulo2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(pnlSaldo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlLateralLayout.setVerticalGroup(
            pnlLateralLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlLateralLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlTitulo2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlSaldo, GroupLayout.DEFAULT_SIZE, 551, Short.MAX_VALUE)
                .addContainerGap())
            .add(GroupLayout.TRAILING, jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // The side panel with the balance menu goes on the west of the form.
        add(pnlLateral, BorderLayout.WEST);
    }// </editor-fold>
//GEN-END:initComponents

//GEN-BEGIN:events
    private void labRetencaoMouseClicked(MouseEvent evt)//GEN-FIRST:event_labRetencaoMouseClicked
    {//GEN-HEADEREND:event_labRetencaoMouseClicked
        // Opens the retention dialog for the current record; see getRetencao.
        getRetencao();
    }//GEN-LAST:event_labRetencaoMouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private String ult_data = "";
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    public EddyLinkLabel labAjuda1;
    private JLabel labDespesa;
    public EddyLinkLabel labEmpenhoAberto;
    private JLabel labFornecedor;
    private JLabel labProjeto;
    private JLabel labRecurso;
    public EddyLinkLabel labRetencao;
    private JLabel labSub;
    private JLabel labUnidade;
    private JLabel lblAta;
    private JLabel lblContrato;
    private JLabel lblConv;
    private JLabel lblDataSubEmp;
    private JLabel lblDoc;
    private JLabel lblHist;
    private JLabel lblNEmp;
    private JLabel lblObservacao;
    private JLabel lblPat;
    private JLabel lblValor;
    private JLabel lblVenc;
    private JLabel lbldetalham;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JPanel pnlLateral;
    private JPanel pnlSaldo;
    private JPanel pnlTitulo2;
    private JComboBox txtAplicacao;
    public EddyFormattedTextField txtAtaRegistro;
    public EddyFormattedTextField txtContrato;
    public EddyFormattedTextField txtConvenio;
    private EddyFormattedTextField txtData;
    private JTextField txtDocumento;
    private JTextArea txtHistorico;
    private EddyNumericField txtMem;
    private EddyNumericField txtNumero;
    private JTextField txtObeservacao;
    private JTextField txtPatrimonio;
    public EddyFormattedTextField txtPca;
    private EddyNumericField txtSub;
    private EddyNumericField txtValor;
    private EddyFormattedTextField txtVencimento;
    // End of variables declaration//GEN-END:variables

    private void txtDataFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtDataFocusLost
        // Reloads balances only when the date actually changed, since the empenhada balance
        // depends on it. atualizarData false keeps the typed date. The number field must hold an
        // integer, because it is parsed here.
        if (!ult_data.equals(txtData.getText())) {
            selecionarEmpenho(Integer.parseInt(txtNumero.getText()), false);
            ult_data = txtData.getText();
        }
    }//GEN-LAST:event_txtDataFocusLost

    /**
     * This handler and the similar KeyPressed handlers that follow only forward the key to
     * proximoFoco, so Enter moves to the next field.
     */
    private void txtPatrimonioKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtPatrimonioKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtPatrimonioKeyPressed

    private void txtHistoricoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtHistoricoKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtHistoricoKeyPressed

    private void txtValorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtValorKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtValorKeyPressed

    private void txtDocumentoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDocumentoKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtDocumentoKeyPressed

    private void txtVencimentoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtVencimentoKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtVencimentoKeyPressed

    private void txtDataKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDataKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtDataKeyPressed

    private void txtNumeroKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtNumeroKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtNumeroKeyPressed

    private void txtVencimentoFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtVencimentoFocusGained
        txtVencimento.selectAll();
    }//GEN-LAST:event_txtVencimentoFocusGained

    private void txtDataFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtDataFocusGained
        txtData.selectAll();
    }//GEN-LAST:event_txtDataFocusGained

    private void txtDocumentoKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtDocumentoKeyReleased
        // Truncates the document to 100 characters after each key release, so anything typed or
        // pasted beyond that is dropped.
        if (txtDocumento.getText().length() > 100) {
            txtDocumento.setText(txtDocumento.getText().substring(0, 100));
        }
    }//GEN-LAST:event_txtDocumentoKeyReleased

    /**
     * Keeps the empenho number as the entry point whenever the form is focused.
     */
    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        this.txtNumero.requestFocus();
    }//GEN-LAST:event_formFocusGained

    /**
     * On insert, validates the typed number when it is an integer. The empenho must exist and must
     * have no liquidated amount. Otherwise the number is cleared, the sub number reset to 0 and
     * the labels blanked, and focus returns to the field. In edit mode nothing happens.
     */
    private void txtNumeroFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtNumeroFocusLost
        boolean limpar = false;
        if (isInsercao() && Util.isInteger(txtNumero.getText())) {
            if (!selecionarEmpenho(Integer.parseInt(txtNumero.getText()))) {
                JOptionPane.showMessageDialog(this, "Empenho não existe!", "Atenção", JOptionPane.WARNING_MESSAGE);
                limpar = true;
            }
            else if(Funcao.getSaldoLiquidado(acesso, id_regempenho) != 0){
            	Util.mensagemAlerta("Esse empenho está liquidado!");
            	limpar = true;
            }
        }


        if (limpar) {
            txtNumero.requestFocus();
            txtNumero.setText("");
            txtSub.setText("0");
            // An empty ficha makes selecionarFicha clear the labels and the balance fields.
            selecionarFicha("");
        }

    }//GEN-LAST:event_txtNumeroFocusLost

    private void txtSubKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtSubKeyReleased
    }//GEN-LAST:event_txtSubKeyReleased

    private void txtSubFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtSubFocusLost
    }//GEN-LAST:event_txtSubFocusLost

    /**
     * Scrolls the body so the history area is visible and selects its text for overwriting.
     */
    private void txtHistoricoFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtHistoricoFocusGained
        pnlCorpo.scrollRectToVisible(txtHistorico.getBounds());
        txtHistorico.selectAll();
    }//GEN-LAST:event_txtHistoricoFocusGained

    /**
     * Saves and starts a new record. When prosseguir is false, the first click only runs the
     * duplicate check; a second click saves once the check has passed or been confirmed. A failed
     * save shows the base's last error message when there is one.
     */
    private void btnIncluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        //Se o parâmetro prosseguir for verdadeiro então executa os processos ai dentro.
    	if(prosseguir){	
    	        if (aplicar()) {
    	            novoRegistro();
    	            if (txtHistorico.getText().length() > 1000) {
    	    			JOptionPane.showMessageDialog(this, "Histórico não pode ser maior que 1.000 caracteres", "Atenção", JOptionPane.WARNING_MESSAGE);
    	    			btnIncluir.setEnabled(false);
    	    			btnSalvar.setEnabled(false);
    	            }
    	        } else if(getUltimaMsgErro() != null) {
    	            Util.erro("Falha ao salvar.", getUltimaMsgErro());
    	        }
    	}else{
    		avisoDocumentoRepetido();
    	}

    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Saves and closes. The duplicate check runs first and returns at once if it already passed.
     * If the user declines at the duplicate prompt nothing is saved and the form stays open.
     */
    private void btnSalvarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed
    	//Determina se os botões da interface devem ser habilitados ou desabilitados.
    	boolean desabilitando = false;
    	boolean habilitando = true;
    	avisoDocumentoRepetido();
    	if(prosseguir){
	        if (aplicar()) {
	            novoRegistro();
	            // novoRegistro runs before fechar, so the fields are reset and prosseguir is false
	            // when the form closes.
	            fechar();
	            System.out.println("Habilitando");
	    		btnSalvar.setEnabled(habilitando);
	    		btnIncluir.setEnabled(habilitando);
	        } else if (getUltimaMsgErro() != null) {
	            Util.erro("Falha ao salvar.", getUltimaMsgErro());
	            System.out.println("Habilitando");
	    		btnSalvar.setEnabled(habilitando);
	    		btnIncluir.setEnabled(habilitando);
	        }
    	}   	
    }//GEN-LAST:event_btnSalvarActionPerformed

    /**
     * Completes the date once the day is typed. When the unmasked text has exactly two characters,
     * the zero-padded competence month and the exercise year are appended. For example, day 15
     * with month 3 becomes 15, 03 and the year, shown through the ##/##/#### mask.
     */
    private void txtDataKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtDataKeyReleased
        if (Util.desmascarar("  /  /    ", txtData.getText()).length() == 2) {
            txtData.setText(txtData.getText().substring(0, 2) + Util.formatar("00", Global.Competencia.mes) + Global.exercicio);
        }
    }//GEN-LAST:event_txtDataKeyReleased

    private void labAjuda1MouseClicked(MouseEvent evt)//GEN-FIRST:event_labAjuda1MouseClicked
    {//GEN-HEADEREND:event_labAjuda1MouseClicked
        // Opens the help page for this form in the browser through Util.abrirURL.
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/Cadastro de Sub-Empenhos Orçamentários");
    }//GEN-LAST:event_labAjuda1MouseClicked

    private void labEmpenhoAbertoMouseClicked(MouseEvent evt)//GEN-FIRST:event_labEmpenhoAbertoMouseClicked
    {//GEN-HEADEREND:event_labEmpenhoAbertoMouseClicked
        // The chosen number is validated exactly as if it had been typed. The focus-lost handler
        // does not use its event, so null is passed.
        String empenho = pesquisarSaldoEmpenho();
        txtNumero.setText(empenho);
        txtNumeroFocusLost(null);
    }//GEN-LAST:event_labEmpenhoAbertoMouseClicked

    private void txtHistoricoFocusLost(FocusEvent evt)//GEN-FIRST:event_txtHistoricoFocusLost
    {//GEN-HEADEREND:event_txtHistoricoFocusLost
	}//GEN-LAST:event_txtHistoricoFocusLost

	private void txtContratoKeyPressed(KeyEvent evt) //GEN-FIRST:event_txtContratoKeyPressed
	{//GEN-HEADEREND:event_txtContratoKeyPressed
		proximoFoco(evt.getKeyChar());
	}//GEN-LAST:event_txtContratoKeyPressed

	private void txtConvenioKeyPressed(KeyEvent evt) //GEN-FIRST:event_txtConvenioKeyPressed
	{//GEN-HEADEREND:event_txtConvenioKeyPressed
		proximoFoco(evt.getKeyChar());
	}//GEN-LAST:event_txtConvenioKeyPressed

	private void txtAtaRegistroKeyPressed(KeyEvent evt) //GEN-FIRST:event_txtAtaRegistroKeyPressed
	{//GEN-HEADEREND:event_txtAtaRegistroKeyPressed
		proximoFoco(evt.getKeyChar());
	}//GEN-LAST:event_txtAtaRegistroKeyPressed

	private void txtObeservacaoFocusLost(FocusEvent evt) //GEN-FIRST:event_txtObeservacaoFocusLost
	{//GEN-HEADEREND:event_txtObeservacaoFocusLost
	}//GEN-LAST:event_txtObeservacaoFocusLost

	private void txtObeservacaoActionPerformed(ActionEvent evt) //GEN-FIRST:event_txtObeservacaoActionPerformed
	{//GEN-HEADEREND:event_txtObeservacaoActionPerformed
	}//GEN-LAST:event_txtObeservacaoActionPerformed

	private void txtObeservacaoKeyPressed(KeyEvent evt) //GEN-FIRST:event_txtObeservacaoKeyPressed
	{//GEN-HEADEREND:event_txtObeservacaoKeyPressed
	}//GEN-LAST:event_txtObeservacaoKeyPressed

	private void txtAtaRegistroFocusGained(FocusEvent evt) //GEN-FIRST:event_txtAtaRegistroFocusGained
	{//GEN-HEADEREND:event_txtAtaRegistroFocusGained
		// On focus the ata is unmasked and shown under the wider five-digit mask, so a longer
		// prefix can be typed.
		String ata = Util.desmascarar(txtAtaRegistro.getMask(), txtAtaRegistro.getText());
		ata = ata.trim();
		
		txtAtaRegistro.setMask("#####/####");
		txtAtaRegistro.setText(ata);
	}//GEN-LAST:event_txtAtaRegistroFocusGained

	private void txtAtaRegistroFocusLost(FocusEvent evt) //GEN-FIRST:event_txtAtaRegistroFocusLost
	{//GEN-HEADEREND:event_txtAtaRegistroFocusLost
		// On leaving, a trimmed text of nine characters (four digits, slash, four digits) is put
		// back under the four-digit mask; other lengths keep the wider one.
		if (txtAtaRegistro.getText().trim().length() == 9) {
			String ata = Util.desmascarar(txtAtaRegistro.getMask(), txtAtaRegistro.getText());
			txtAtaRegistro.setMask("####/####");
			txtAtaRegistro.setText(ata);
		}
		
	}//GEN-LAST:event_txtAtaRegistroFocusLost

	private void txtMemFocusLost(FocusEvent evt) //GEN-FIRST:event_txtMemFocusLost
	{//GEN-HEADEREND:event_txtMemFocusLost
	}//GEN-LAST:event_txtMemFocusLost

	private void txtMemKeyPressed(KeyEvent evt) //GEN-FIRST:event_txtMemKeyPressed
	{//GEN-HEADEREND:event_txtMemKeyPressed
	}//GEN-LAST:event_txtMemKeyPressed

	private void txtMemActionPerformed(ActionEvent evt) //GEN-FIRST:event_txtMemActionPerformed
	{//GEN-HEADEREND:event_txtMemActionPerformed
	}//GEN-LAST:event_txtMemActionPerformed

	private void txtPcaFocusGained(FocusEvent evt) //GEN-FIRST:event_txtPcaFocusGained
	{//GEN-HEADEREND:event_txtPcaFocusGained
	}//GEN-LAST:event_txtPcaFocusGained

	private void txtPcaFocusLost(FocusEvent evt) //GEN-FIRST:event_txtPcaFocusLost
	{//GEN-HEADEREND:event_txtPcaFocusLost
	}//GEN-LAST:event_txtPcaFocusLost

	private void txtPcaKeyPressed(KeyEvent evt) //GEN-FIRST:event_txtPcaKeyPressed
	{//GEN-HEADEREND:event_txtPcaKeyPressed
	}//GEN-LAST:event_txtPcaKeyPressed

	private void txtPcaActionPerformed(ActionEvent evt) //GEN-FIRST:event_txtPcaActionPerformed
	{//GEN-HEADEREND:event_txtPcaActionPerformed
	}//GEN-LAST:event_txtPcaActionPerformed
//GEN-END:events
}
