/*
 * Records and edits negative-valued extra-revenue entries of type REA in CONTABIL_LANCTO_RECEITA,
 * keyed by TIPO and ID_LANCTO through ModeloCadastro, and posts each saved entry through
 * Contabilizacao. The constructor builds the Swing form, fills the ficha, bank/cash and convênio
 * combos, then either clears the fields for a new entry or loads the stored one. Saving runs
 * through the inherited aplicar(). The hooks salvar, camposExtrasInserir, camposExtrasSalvar,
 * antesAlterar, aposInserir and aposAlterar are not called within this class, so they run from
 * that inherited cycle. salvar checks the date, the cash day, the selections, the sign, the
 * history, the credor and the available balance in that order. State shared across calls:
 * id_lancto, from insert to aposInserir; val_anterior, from antesAlterar to aposAlterar;
 * mudando_valor, which mutes combo handlers while a typed code is being matched; and
 * fornecedor_encontrado, which salvar requires when the credor panel is shown.
 */
package contabil.receita;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import contabil.Global;

import eddydata.modelo.ModeloCadastro;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class LanctoReceitaExtraAnulaCad extends ModeloCadastro {

	/**
	 * Database access used by every query in the form; the same object is also handed to the base
	 * class.
	 */
	private Acesso acesso;
	/**
	 * Key of the record being edited, as {TIPO, ID_LANCTO}. Index 0 is spliced into SQL right
	 * after "TIPO =" with no quoting, so it must already be a quoted literal. Index 1 is used as a
	 * number and is parsed in aposAlterar.
	 */
	private String[] chave_valor;
    /**
     * Run once by fechar after the base class closes the form, so the caller can react to the
     * window closing.
     */
    private Callback callback;
    /**
     * Set to true while a key-released handler selects a combo item from a typed code. While it is
     * true, the combo action handlers return early instead of writing the code field back or
     * re-checking the credor panel.
     */
    private boolean mudando_valor = false;
    /**
     * ID_LANCTO drawn from the generator in camposExtrasInserir and read by aposInserir; it stays
     * -1 until the first insert.
     */
    private int id_lancto = -1;
    /**
     * True only while the credor fields hold a supplier that a lookup actually found. salvar
     * refuses to save while the credor panel is visible and this is false.
     */
    private boolean fornecedor_encontrado = false;
	/**
	 * Last SALDO_ATUAL read by consultaSaldoCaixaAtual; it is only written, and the value is also
	 * returned.
	 */
	private double saldoAtual = 0;
	private double saldoFicha = 0;
    /**
     * Positive magnitude of the entry's stored VALOR before an edit, filled by antesAlterar and
     * handed to the posting in aposAlterar.
     */
    private double val_anterior;
	
    public LanctoReceitaExtraAnulaCad(Acesso acesso, String[] chave_valor) {
    	
        // The two key column names line up by position with chave_valor: TIPO first, ID_LANCTO
        // second.
        super(acesso, "CONTABIL_LANCTO_RECEITA",
        		new String[]{"TIPO", "ID_LANCTO"}, chave_valor);


		// Components must exist before the shortcut maps on pnlCorpo are configured and before the
		// combos are filled.
		initComponents();
		requestFocus();

		configurarAtalhos();

        this.acesso = acesso;
        this.chave_valor = chave_valor;

        // The named fields (DATA, ID_CONTA, VALOR, ID_CONVENIO, HISTORICO, ID_FORNECEDOR) all sit
        // under this panel. The guia and ficha fields have empty names, and their columns come
        // from camposExtrasSalvar instead.
        setRoot(pnlCorpo);

        // The combos have to be populated before the stored values are loaded, because
        // selecionarReceita and the field loader can only select items that already exist.
        preencherCombos();

        // A new entry starts from empty fields, with the date set to the latest REA date of the
        // current competence month.
        if ( isInsercao() ){
        	Util.limparCampos(pnlCorpo);
        	txtData.setText( getData() );
        }
        else  {
            // Load the stored columns, pick the ficha matching the stored ID_EXTRA and TIPO_FICHA,
            // then run the credor-code handler. That handler ignores its event argument, so null
            // is accepted here. It fills in the supplier name and sets fornecedor_encontrado, so
            // an unchanged record passes the credor check in salvar.
            inserirValoresCampos();
            selecionarReceita();
            txtCodFornecedorKeyReleased(null);
        }
    }
    
	/**
	 * Decides whether the selected ficha needs a credor. It reads the ficha id from the first part
	 * of the selected item's id, finds the ficha's plan account, and lets Funcao judge that plan.
	 * A ficha with no matching row returns false, which hides the panel. Callers must make sure an
	 * item is selected, and any query failure is rethrown unchecked.
	 */
	private boolean isFornecedorObrigatorio(){
		CampoValor cv = (CampoValor) txtReceita.getSelectedItem();
        int id_ficha = Integer.parseInt(cv.getMultId()[0]);
        String sql;
        String id_plano = "";
        sql = "SELECT P.ID_PLANO "+
            "FROM CONTABIL_FICHA_EXTRA FH "+
            "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FH.ID_REGPLANO "+
            "WHERE FH.ID_EXERCICIO = "+Global.exercicio+" AND FH.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" "+
            "AND FH.TIPO_FICHA = 'E' AND FH.ID_EXTRA = "+id_ficha;
	    try{
	    	EddyDataSource.Query qry = acesso.newQuery(sql);
	    	if ( qry.next() ){
	    		id_plano = qry.getString(1);
	    	}
	    	else return false;
	    }
	    catch ( Exception ex ){
	    	throw new RuntimeException(ex);
	    }
	    // id_plano keeps its initial empty value only on the no-row path, and that path has
	    // already returned false.
	    return Funcao.planoFichaExtraRequerContaCorrente(id_plano);
	}
        
	/**
	 * Looks a supplier up by code and returns its name, or "" when none is found;
	 * fornecedor_encontrado is updated either way.
	 */
	private String buscarFornecedor(int id_fornecedor){
		String saida = Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id_fornecedor);
		if ( saida != null ){
			fornecedor_encontrado = true;
			return saida;
		}
		fornecedor_encontrado = false;
		return "";
	}
        
    /**
     * Searches suppliers by name through Funcao, with the dialog title given here. A hit writes
     * both the code and the name; a miss clears both fields and the found flag, so a partial name
     * never stays on screen as if it had been accepted.
     */
    private void buscarFornecedor(String nome){
        String[] fornecedor = Funcao.buscarFornecedor(acesso, Global.Orgao.id, nome, "Fornecedores similares", false);
        if ( fornecedor != null ){
            fornecedor_encontrado = true;
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
        }
        else {
        	fornecedor_encontrado = false;
        	txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

    /**
     * Default date for a new entry: the latest DATA among REA entries of the current competence
     * month for this órgão and exercise. MAX always yields one row, so reading element 0 does not
     * depend on entries existing; the value is converted to the Brazilian date format.
     */
    public String getData(){
		String sql = "SELECT MAX(DATA) FROM CONTABIL_LANCTO_RECEITA\n"+
					 "WHERE TIPO = 'REA' AND EXTRACT(MONTH FROM DATA) = "+Global.Competencia.mes+"\n"+
					 "AND ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" AND ID_EXERCICIO = "+Global.exercicio;

		Vector qry = acesso.getVector(sql);
		return Util.parseSqlToBrDate( ((Object[])qry.get(0))[0] );
    }
    
    /**
     * The callback runs after the base class has closed the form, and only when one was set with
     * setCallback.
     */
    public void fechar(){
        super.fechar();
        if ( callback != null ) callback.acao();
    }

    public void setCallback(Callback callback){
        this.callback = callback;
    }

    /**
     * Clears the base key and the fields so the next save creates another entry. The date is
     * carried over, so a run of annulments on the same day does not need it retyped.
     */
    private void novoRegistro(){
        setChaveValor(null);
        String dt_movimento = txtData.getText();
        Util.limparCampos(pnlCorpo);
        txtData.setText(dt_movimento);
        txtData.requestFocus();
    }

    /**
     * Transfere o foco para o próximo componente quando ENTER é pressionado.<br>
     * <b>Método adicionado ao evento KeyPressed<b>
     * @param tecla
     */
    private void proximoFoco(char tecla){
        // Enter is compared as a character, which works because VK_ENTER and the newline character
        // share the value 10; other keys pass through untouched.
        if ( tecla == KeyEvent.VK_ENTER ){
            Component c = ((Window)getTopLevelAncestor()).getFocusOwner();
            c.transferFocus();
        }
    }

	/**
	 * Para todos os componentes onde nele
	 * houver qualquer evento que dependa do
	 * pressionamento de alguma tecla, adicionar
	 * esta primeira linha no método.<br>
	 * Exemplo:<br>
	 * <i>proximoFoco(evt.getKeyChar());</i>
	 */
    // <editor-fold defaultstate="collapsed" desc=" Gerenciado pelo Construtor de Formul?ios ">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        pnlCentro = new javax.swing.JPanel();
        pnlCorpo = new javax.swing.JPanel();
        jLabel15 = new javax.swing.JLabel();
        txtData = new componente.EddyFormattedTextField();
        jLabel16 = new javax.swing.JLabel();
        txtGuia = new componente.EddyNumericField();
        jLabel17 = new javax.swing.JLabel();
        txtReceita = new javax.swing.JComboBox();
        jLabel18 = new javax.swing.JLabel();
        txtCodConta = new javax.swing.JTextField();
        txtConta = new javax.swing.JComboBox();
        jLabel19 = new javax.swing.JLabel();
        txtValor = new componente.EddyNumericField();
        jLabel20 = new javax.swing.JLabel();
        txtConvenio = new javax.swing.JComboBox();
        txtCodReceita = new javax.swing.JTextField();
        scrlHistorico = new javax.swing.JScrollPane();
        txtHistorico = new javax.swing.JTextArea();
        pnlFornecedor = new javax.swing.JPanel();
        jLabel30 = new javax.swing.JLabel();
        txtCodFornecedor = new componente.EddyNumericField();
        txtFornecedor = new javax.swing.JTextField();
        jLabel22 = new javax.swing.JLabel();
        pnlBaixo = new javax.swing.JPanel();
        btnSalvar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnIncluir = new javax.swing.JButton();
        labAjuda1 = new componente.EddyLinkLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel21 = new javax.swing.JLabel();
        chkRetencao = new javax.swing.JCheckBox();

        // Any focus given to the form itself is forwarded to the date field.
        addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(java.awt.event.FocusEvent evt)
            {
                formFocusGained(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));
        pnlCentro.setLayout(new java.awt.BorderLayout());

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));
        pnlCorpo.setOpaque(false);

        jLabel15.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel15.setText("Data:");

        txtData.setForeground(new java.awt.Color(255, 0, 0));
        txtData.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        // Entries follow dd/MM/yyyy; txtDataKeyReleased and isDataValida both read this masked
        // text.
        txtData.setMask("##/##/####");
        // The name matches the DATA column, as with the other named fields below.
        txtData.setName("DATA");
        txtData.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(java.awt.event.FocusEvent evt)
            {
                txtDataFocusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt)
            {
                txtDataFocusLost(evt);
            }
        });
        txtData.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtDataKeyPressed(evt);
            }

            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                txtDataKeyReleased(evt);
            }
        });

        jLabel16.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel16.setText("Nº da guia:");

        txtGuia.setDecimalFormat("");
        txtGuia.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Only whole numbers are accepted, which keeps Integer.parseInt in camposExtrasSalvar from
        // meeting a decimal separator.
        txtGuia.setIntegerOnly(true);
        txtGuia.setName("");
        txtGuia.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtGuiaKeyPressed(evt);
            }
        });

        jLabel17.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel17.setText("Ficha N°:");

        txtReceita.setBackground(new java.awt.Color(254, 254, 254));
        txtReceita.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtReceita.setName("");
        // A chosen ficha copies its id into the code field and shows or hides the credor panel.
        txtReceita.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                txtReceitaActionPerformed(evt);
            }
        });
        txtReceita.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtReceitaKeyPressed(evt);
            }
        });

        jLabel18.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel18.setText("Banco/Caixa:");

        txtCodConta.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtCodConta.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtCodContaKeyPressed(evt);
            }

            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                txtCodContaKeyReleased(evt);
            }
        });

        txtConta.setBackground(new java.awt.Color(254, 254, 254));
        txtConta.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Bank/cash combo, bound to ID_CONTA; each item's id is the account id as text.
        txtConta.setName("ID_CONTA");
        txtConta.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                txtContaActionPerformed(evt);
            }
        });
        txtConta.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtContaKeyPressed(evt);
            }
        });

        jLabel19.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel19.setText("Valor Anulado:");

        txtValor.setForeground(new java.awt.Color(255, 0, 0));
        txtValor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        txtValor.setName("VALOR");
        // Leaving the value field turns a positive amount negative, because salvar accepts only
        // values below zero.
        txtValor.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                txtValorFocusLost(evt);
            }
        });
        txtValor.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtValorKeyPressed(evt);
            }
        });

        jLabel20.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel20.setText("Convênio");

        txtConvenio.setBackground(new java.awt.Color(254, 254, 254));
        txtConvenio.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Convênio combo; its first item is a blank one added in preencherConvenios.
        txtConvenio.setName("ID_CONVENIO");
        txtConvenio.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtConvenioKeyPressed(evt);
            }
        });

        txtCodReceita.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtCodReceita.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                txtCodReceitaFocusLost(evt);
            }
        });
        txtCodReceita.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtCodReceitaKeyPressed(evt);
            }

            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                txtCodReceitaKeyReleased(evt);
            }
        });

        scrlHistorico.setName("");

        txtHistorico.setColumns(20);
        txtHistorico.setFont(new java.awt.Font("Courier New", java.awt.Font.PLAIN, 11));
        txtHistorico.setRows(5);
        txtHistorico.setName("HISTORICO");
        txtHistorico.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtHistoricoKeyPressed(evt);
            }
        });
        scrlHistorico.setViewportView(txtHistorico);

        pnlFornecedor.setBackground(new java.awt.Color(250, 250, 250));
        pnlFornecedor.setOpaque(false);

        jLabel30.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel30.setForeground(new java.awt.Color(153, 0, 0));
        jLabel30.setText("Credor:");

        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtCodFornecedor.setIntegerOnly(true);
        // Credor code field, bound to ID_FORNECEDOR; it holds integers only.
        txtCodFornecedor.setName("ID_FORNECEDOR");
        txtCodFornecedor.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                txtCodFornecedorFocusLost(evt);
            }
        });
        txtCodFornecedor.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtCodFornecedorKeyPressed(evt);
            }

            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        txtFornecedor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        txtFornecedor.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                txtFornecedorFocusLost(evt);
            }
        });
        txtFornecedor.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtFornecedorKeyPressed(evt);
            }
        });

        // The credor panel is laid out on its own so that setVisible can hide the label and both
        // fields together.
        org.jdesktop.layout.GroupLayout pnlFornecedorLayout = new org.jdesktop.layout.GroupLayout(pnlFornecedor);
        pnlFornecedor.setLayout(pnlFornecedorLayout);
        pnlFornecedorLayout.setHorizontalGroup(
            pnlFornecedorLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlFornecedorLayout.createSequentialGroup()
                .add(jLabel30)
                .add(40, 40, 40)
                .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 57, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtFornecedor, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)));
        pnlFornecedorLayout.setVerticalGroup(
            pnlFornecedorLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlFornecedorLayout.createSequentialGroup()
                .add(pnlFornecedorLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel30, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel22.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel22.setText("Histórico:");

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Mnemonics give Alt shortcuts; the F-keys named in the tooltips are bound separately in
        // configurarAtalhos.
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.setToolTipText("Salvar & Fechar - F6");
        btnSalvar.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.setToolTipText("Cancelar - F5");
        btnCancelar.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new java.awt.Color(0, 102, 0));
        btnIncluir.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        btnIncluir.setForeground(new java.awt.Color(255, 255, 255));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.setToolTipText("Salvar & Novo - F3");
        btnIncluir.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnIncluirActionPerformed(evt);
            }
        });
        btnIncluir.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                btnIncluirKeyPressed(evt);
            }
        });

        labAjuda1.setBackground(new java.awt.Color(255, 255, 255));
        labAjuda1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                labAjuda1MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(0, 0, 0)
                .add(btnIncluir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                    .addContainerGap(575, Short.MAX_VALUE)
                    .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(8, 8, 8)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnIncluir)
                    .add(btnSalvar)
                    .add(btnCancelar))
                .addContainerGap(14, Short.MAX_VALUE))
            .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pnlBaixoLayout.createSequentialGroup()
                    .add(14, 14, 14)
                    .add(labAjuda1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(15, Short.MAX_VALUE)))
        );

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setMinimumSize(new java.awt.Dimension(200, 0));
        jPanel2.setPreferredSize(new java.awt.Dimension(4, 412));

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 404, Short.MAX_VALUE)
        );

        jLabel21.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Notice shown to the user about entries marked as coming from a retention; the checkbox
        // value is stored as RETENCAO S or N in camposExtrasSalvar.
        jLabel21.setText("<html>* Caso esta anulação seja <strong>marcada</strong> como \"Proveniente de retenção\" <br/> ela não será considerada no razão e diário.");

        chkRetencao.setBackground(new java.awt.Color(254, 254, 254));
        chkRetencao.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        chkRetencao.setText("Proveniente de retenção *");

        // The main grid stacks, from top to bottom: date and guia, ficha, bank/cash, value with
        // retention and convênio, credor, history, buttons and the retention note.
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(22, 22, 22)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(jLabel18)
                                            .add(jLabel17)
                                            .add(jLabel15)
                                            .add(jLabel19))
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                    .add(pnlCorpoLayout.createSequentialGroup()
                                                        .add(txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 126, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                                        .add(18, 18, 18)
                                                        .add(chkRetencao))
                                                    .add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 120, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 96, Short.MAX_VALUE)
                                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                                        .add(jLabel16)
                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                        .add(txtGuia, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                                        .add(jLabel20)
                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                        .add(txtConvenio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 122, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                                            .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                                    .add(org.jdesktop.layout.GroupLayout.LEADING, txtCodReceita, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
                                                    .add(org.jdesktop.layout.GroupLayout.LEADING, txtCodConta))
                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                                    .add(txtReceita, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                    .add(txtConta, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
                                    .add(pnlFornecedor, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(scrlHistorico)
                                .add(6, 6, 6)))
                        .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 75, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(pnlBaixo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(93, 93, 93))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel22)
                            .add(jLabel21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(7, 7, 7)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                .add(jLabel15)
                                .add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                .add(jLabel16)
                                .add(txtGuia, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(txtCodReceita, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtReceita, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel17))
                        .add(11, 11, 11)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel18)
                            .add(txtCodConta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtConta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel19)
                            .add(txtValor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtConvenio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 28, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel20)
                            .add(chkRetencao))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(pnlFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel22)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(scrlHistorico, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlBaixo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(0, 19, Short.MAX_VALUE)))
                .addContainerGap())
        );

        pnlCentro.add(pnlCorpo, java.awt.BorderLayout.CENTER);

        add(pnlCentro, java.awt.BorderLayout.CENTER);

    }// </editor-fold>//GEN-END:initComponents

    private void txtCodReceitaFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_txtCodReceitaFocusLost
    {//GEN-HEADEREND:event_txtCodReceitaFocusLost
        // Typing a code goes through txtCodReceitaKeyReleased with mudando_valor set, so the combo
        // handler skips the credor check. Leaving the field re-runs that check for the ficha the
        // typed code selected.
        if ( mudando_valor ) return;
        if ( txtReceita.getSelectedItem() == null ) return;
		boolean exibirFornecedor = isFornecedorObrigatorio();
		pnlFornecedor.setVisible(exibirFornecedor);
    }//GEN-LAST:event_txtCodReceitaFocusLost

    private void txtFornecedorFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_txtFornecedorFocusLost
    {//GEN-HEADEREND:event_txtFornecedorFocusLost
		// Leaving the name field always runs a name search, which either fills both credor fields
		// or clears them.
		buscarFornecedor( txtFornecedor.getText() );
    }//GEN-LAST:event_txtFornecedorFocusLost

    private void txtCodFornecedorKeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtCodFornecedorKeyReleased
    {//GEN-HEADEREND:event_txtCodFornecedorKeyReleased
		// Looks up on every keystroke, so the name follows the code as it is typed. Any
		// non-integer text, including an empty field, clears the name and the found flag.
		if ( Util.isInteger(txtCodFornecedor.getText()) ){
			txtFornecedor.setText( buscarFornecedor( Integer.parseInt(txtCodFornecedor.getText()) ) );
		}
		else{
			txtFornecedor.setText("");
			fornecedor_encontrado = false;
		}
    }//GEN-LAST:event_txtCodFornecedorKeyReleased

    private void txtCodFornecedorFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_txtCodFornecedorFocusLost
    {//GEN-HEADEREND:event_txtCodFornecedorFocusLost
		// A code that matched no supplier is wiped together with the name when focus leaves, so no
		// orphan code is saved.
		if ( !fornecedor_encontrado ){
			txtCodFornecedor.setText("");
			txtFornecedor.setText("");
		}
    }//GEN-LAST:event_txtCodFornecedorFocusLost

    private void txtHistoricoKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtHistoricoKeyPressed
    {//GEN-HEADEREND:event_txtHistoricoKeyPressed
        proximoFoco( evt.getKeyChar() );
    }//GEN-LAST:event_txtHistoricoKeyPressed

    private void txtValorKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtValorKeyPressed
    {//GEN-HEADEREND:event_txtValorKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtValorKeyPressed

    private void txtConvenioKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtConvenioKeyPressed
    {//GEN-HEADEREND:event_txtConvenioKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtConvenioKeyPressed

    private void txtContaKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtContaKeyPressed
    {//GEN-HEADEREND:event_txtContaKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtContaKeyPressed

    private void txtCodContaKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtCodContaKeyPressed
    {//GEN-HEADEREND:event_txtCodContaKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtCodContaKeyPressed

    private void txtReceitaKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtReceitaKeyPressed
    {//GEN-HEADEREND:event_txtReceitaKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtReceitaKeyPressed

    private void txtCodReceitaKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtCodReceitaKeyPressed
    {//GEN-HEADEREND:event_txtCodReceitaKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtCodReceitaKeyPressed

    private void txtGuiaKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtGuiaKeyPressed
    {//GEN-HEADEREND:event_txtGuiaKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtGuiaKeyPressed

    private void txtDataKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtDataKeyPressed
    {//GEN-HEADEREND:event_txtDataKeyPressed
        proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtDataKeyPressed

    private void txtValorFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_txtValorFocusLost
     {//GEN-HEADEREND:event_txtValorFocusLost
        // An empty field is left alone; zero and negative values are also left unchanged by the
        // check below.
        if(txtValor.getText().length() == 0){
            return;
        }

        try{
            // Example: typing 150,00 and tabbing away gives -150,00.
            if(txtValor.getDoubleValue() > 0){
                txtValor.setValue((txtValor.getDoubleValue() * -1));
            }
        }catch(ParseException ex){
            ex.printStackTrace();
        }
    }//GEN-LAST:event_txtValorFocusLost

    private void txtCodReceitaKeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtCodReceitaKeyReleased
    {//GEN-HEADEREND:event_txtCodReceitaKeyReleased
        // Suppresses the combo action handler while the combo is moved, so it does not write back
        // into the field being typed.
        mudando_valor = true;
        String val = txtCodReceita.getText();
        if ( Util.isInteger(val) ){
            // Pads the typed code to at least three digits so it matches the labels built in
            // preencherReceitas; for example, 7 becomes "007", the prefix of "007 - name".
            // Non-integer text leaves the selection unchanged.
            val = Util.formatar("000", Integer.parseInt(val));
            Util.buscarItemCombo(val, txtReceita);

        }
        mudando_valor = false;
    }//GEN-LAST:event_txtCodReceitaKeyReleased

    private void txtContaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_txtContaActionPerformed
    {//GEN-HEADEREND:event_txtContaActionPerformed
        // Ignored while a typed code drives the selection, and when nothing is selected.
        if ( mudando_valor ) return;
        if ( txtConta.getSelectedItem() == null ) return;
        CampoValor cv = (CampoValor) txtConta.getSelectedItem();
        // Shows the selected account's id in the code field.
        txtCodConta.setText( cv.getId() );
    }//GEN-LAST:event_txtContaActionPerformed

    private void txtCodContaKeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtCodContaKeyReleased
    {//GEN-HEADEREND:event_txtCodContaKeyReleased
        mudando_valor = true;
        String val = txtCodConta.getText();
        if ( Util.isInteger(val) ){
            // Same padding as the ficha code: 12 becomes "012", matching the "012 - ..." labels
            // from preencherContas.
            val = Util.formatar("000", Integer.parseInt(val));
            Util.buscarItemCombo(val, txtConta);

        }
        mudando_valor = false;
    }//GEN-LAST:event_txtCodContaKeyReleased

    private void txtReceitaActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_txtReceitaActionPerformed
    {//GEN-HEADEREND:event_txtReceitaActionPerformed
        // Skipped during code-driven selection; txtCodReceitaFocusLost then re-checks the credor
        // panel instead.
        if ( mudando_valor ) return;
        if ( txtReceita.getSelectedItem() == null ) return;
        CampoValor cv = (CampoValor) txtReceita.getSelectedItem();
        // The first part of the item's two-part id is ID_EXTRA, which is also what
        // getIdExtraDigitado later reads back from this field.
        txtCodReceita.setText(cv.getMultId()[0]);
		boolean exibirFornecedor = isFornecedorObrigatorio();
		pnlFornecedor.setVisible(exibirFornecedor);
    }//GEN-LAST:event_txtReceitaActionPerformed

    private void formFocusGained(java.awt.event.FocusEvent evt)//GEN-FIRST:event_formFocusGained
    {//GEN-HEADEREND:event_formFocusGained
    	txtData.requestFocus();
    }//GEN-LAST:event_formFocusGained

    private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnIncluirActionPerformed
    {//GEN-HEADEREND:event_btnIncluirActionPerformed
    	// Save and start a new entry. A failed save shows an error only when the base class left a
    	// message; the validation in salvar shows its own warnings.
    	if( aplicar() ){
        	novoRegistro();
    	}
    	else if ( getUltimaMsgErro() != null ){
    		Util.erro("Falha ao salvar.", getUltimaMsgErro());
    	}
    }//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCancelarActionPerformed
    {//GEN-HEADEREND:event_btnCancelarActionPerformed
    	// Closes without saving, which still runs the callback through fechar.
    	fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnSalvarActionPerformed
    {//GEN-HEADEREND:event_btnSalvarActionPerformed
    	// Save and close; on failure the form stays open with its data.
    	if( aplicar() ){
    		fechar();
    	}
    	else if ( getUltimaMsgErro() != null ){
    		Util.erro("Falha ao salvar.", getUltimaMsgErro());
    	}
    }//GEN-LAST:event_btnSalvarActionPerformed

    private void txtDataKeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtDataKeyReleased
    {//GEN-HEADEREND:event_txtDataKeyReleased
        // Once only the day has been typed, completes the date with the competence month and the
        // exercise year. For example, typing 15 with month 3 gives "15" + "03" + the year, which
        // the mask shows as 15/03 and the year.
        if ( Util.desmascarar("  /  /    ", txtData.getText()).length() == 2 ){
            txtData.setText( txtData.getText().substring(0, 2) + Util.formatar("00", Global.Competencia.mes) + Global.exercicio );
        }
    }//GEN-LAST:event_txtDataKeyReleased

    private void txtDataFocusGained(java.awt.event.FocusEvent evt)//GEN-FIRST:event_txtDataFocusGained
    {//GEN-HEADEREND:event_txtDataFocusGained
    	// Selecting the whole text lets a new date replace the old one in a single run of typing.
    	txtData.selectAll();
    }//GEN-LAST:event_txtDataFocusGained

    private void txtDataFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_txtDataFocusLost
    {//GEN-HEADEREND:event_txtDataFocusLost
    	// A guia number is suggested only for new entries, and only after the date is known,
    	// because one of the numbering modes looks up the cash day for that date.
    	if ( isInsercao() ){
    		obterNumeroGuia();
    	}
    }//GEN-LAST:event_txtDataFocusLost

    private void btnIncluirKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_btnIncluirKeyPressed
    {//GEN-HEADEREND:event_btnIncluirKeyPressed
        // Enter on the Salvar & Novo button behaves like clicking it.
        if ( evt.getKeyCode() == KeyEvent.VK_ENTER ){
        	if( aplicar() ){
	        	novoRegistro();
        	}
        	else if ( getUltimaMsgErro() != null ){
        		Util.erro("Falha ao salvar.", getUltimaMsgErro());
        	}
        }
    }//GEN-LAST:event_btnIncluirKeyPressed

    private void txtCodFornecedorKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtCodFornecedorKeyPressed
    {//GEN-HEADEREND:event_txtCodFornecedorKeyPressed
		proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtCodFornecedorKeyPressed

    private void txtFornecedorKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtFornecedorKeyPressed
    {//GEN-HEADEREND:event_txtFornecedorKeyPressed
		proximoFoco(evt.getKeyChar());
    }//GEN-LAST:event_txtFornecedorKeyPressed

    private void labAjuda1MouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_labAjuda1MouseClicked
    {//GEN-HEADEREND:event_labAjuda1MouseClicked
        // Opens the help page for this screen.
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/Anulações das Receitas Extra-Orçamentárias");
    }//GEN-LAST:event_labAjuda1MouseClicked

	/**
	 * F3 does the same as Salvar & Novo.
	 */
	private class EventoF3 extends AbstractAction {
		public EventoF3(){
		}
		public void actionPerformed( ActionEvent e ){
			if( aplicar() ){
	        	novoRegistro();
        	}
        	else if ( getUltimaMsgErro() != null ){
        		Util.erro("Falha ao salvar.", getUltimaMsgErro());
        	}
		}
	}
	private class EventoF4 extends AbstractAction {
		public EventoF4(){
		}
		public void actionPerformed( ActionEvent e ){
		}
	}
	private class EventoF5 extends AbstractAction {
		public EventoF5(){
		}
		public void actionPerformed( ActionEvent e ){
		}
	}
	/**
	 * F6 saves, clears the form through novoRegistro, then closes. On failure the form stays open.
	 */
	private class EventoF6 extends AbstractAction {
		public EventoF6(){
		}
		public void actionPerformed( ActionEvent e ){
			if( aplicar() ){
	        	novoRegistro();
	        	fechar();
        	}
        	else if ( getUltimaMsgErro() != null ){
        		Util.erro("Falha ao salvar.", getUltimaMsgErro());
        	}
		}
	}
	/**
	 * F12 closes without saving.
	 */
	private class EventoF12 extends AbstractAction {
		public EventoF12(){
		}
		public void actionPerformed( ActionEvent e ){
			fechar();
		}
	}
	private class EventoENTER extends AbstractAction {
		public EventoENTER(){
		}
		public void actionPerformed( ActionEvent e ){
		}
	}
	/**
	 * Field initializers run after the super constructor and before the rest of the constructor
	 * body, so these actions already exist when configurarAtalhos maps them.
	 */
	private EventoF3 evF3 = new EventoF3();
	private EventoF4 evF4 = new EventoF4();
	private EventoF5 evF5 = new EventoF5();
	private EventoF6 evF6 = new EventoF6();
	private EventoF12 evF12 = new EventoF12();
	private EventoENTER evENTER = new EventoENTER();


    /**
     * Suggests a guia number in one of two modes. With Global.somarBAR set, it takes the highest
     * NUM_GUIA for the órgão and exercise plus one; for example, a highest value of 41 gives 42.
     * Otherwise the guia is the ID_CAIXA of the cash day matching the entry date, with nothing
     * added. When the query returns no row, the field keeps its current text.
     */
    private void obterNumeroGuia(){
        String sql = "";
        int somar = 0;
        if (Global.somarBAR){
            sql = "select MAX(NUM_GUIA) from CONTABIL_LANCTO_RECEITA where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
				  " and ID_EXERCICIO = " + Global.exercicio;
            somar = 1;
        }else{
            String data;
			// A date field holding nothing but separators falls back to the first of January of
			// the exercise.
			if ( Util.desmascarar("/", txtData.getText()).length() == 0 ){
				data = Util.parseSqlDate("01/01/" + Global.exercicio);
			}
			else{
				data = Util.parseSqlDate( txtData.getText() );
			}
            sql = "select ID_CAIXA from CONTABIL_CAIXA where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                    " and ID_EXERCICIO = " + Global.exercicio +
					" and DATA = " + data;
        }

		Vector qry = acesso.getVector(sql);
		if ( qry.size() > 0 ){
			int num = Util.extrairInteiro(((Object[])qry.get(0))[0]) + somar;
			txtGuia.setText( String.valueOf(num) );
		}
    }


    /**
     * Extra columns for a new row: type REA, a fresh ID_LANCTO, exercise, órgão and competence.
     * The generated id is kept in id_lancto so that aposInserir can post against the same entry.
     */
    protected componente.CampoValor[] camposExtrasInserir(){
        CampoValor[] out = null;

        out = new CampoValor[5];
        out[0] = new CampoValor("REA", "TIPO");
        // A new number is drawn from GEN_LANCTO_RECEITA on every call.
        id_lancto = Acesso.generator(acesso.getConexao(), "GEN_LANCTO_RECEITA");
        out[1] = new CampoValor(id_lancto+"", "ID_LANCTO");
        out[2] = new CampoValor(Global.exercicio + "", "ID_EXERCICIO");
        out[3] = new CampoValor(Global.Orgao.id, "ID_ORGAO");
        out[4] = new CampoValor(Global.Competencia.obterCompetencia()+"", "COMP_CADASTRO");
        return out;
    }


    /**
     * Extra columns written on every save: NUM_GUIA, the ficha's ID_EXTRA and TIPO_FICHA, and
     * RETENCAO. salvar has already checked that a ficha is selected before this runs.
     */
    protected componente.CampoValor[] camposExtrasSalvar(){
        CampoValor[] out = null;

        out = new CampoValor[4];
		int chave;
		// An empty guia field gets a key from acesso.gerarChave on NUM_GUIA; otherwise the typed
		// integer is used.
		if ( txtGuia.getText().length() == 0){
			chave = acesso.gerarChave("CONTABIL_LANCTO_RECEITA", "NUM_GUIA", "");
		}
		else{
			chave = Integer.parseInt(txtGuia.getText());
		}
        out[0] = new CampoValor(chave+"", "NUM_GUIA");

        String[] tipo_ficha;
        // Items in the ficha combo carry {ID_EXTRA, TIPO_FICHA}, as built in preencherReceitas.
        tipo_ficha = ((CampoValor) txtReceita.getSelectedItem()).getMultId();
        out[1] = new CampoValor(tipo_ficha[0], "ID_EXTRA");
        out[2] = new CampoValor(tipo_ficha[1], "TIPO_FICHA");
        out[3] = new CampoValor(chkRetencao.isSelected() ? "S" : "N", "RETENCAO");

        return out;
    }
    
	/**
	 * Balance check run last by salvar. The ficha must first have a positive balance. Account code
	 * 5 then follows the cash rule; every other code follows the bank rule. Warnings are shown
	 * here, and the method returns true only when the amount fits.
	 */
	private boolean anulaReceita(){
		boolean out = false; 
		double saldo_caixa_atual = 0;
		double saldo_ficha = 0;
		String codConta = txtCodConta.getText();
		saldo_ficha = consultaSaldoFicha() ;	
		// A zero or negative ficha balance stops the annulment whatever the account.
		if(saldo_ficha <=0 ) {
			Util.mensagemAlerta("Não há saldo na ficha  para anulação!");
			return out;
		}
		
		if(!codConta.equalsIgnoreCase("5")) {
			try {
				// Adds the negative value to the account's balance up to the entry date. Example:
				// a balance of 100.00 and a value of -150.00 gives -49.995, which is below zero at
				// any two-decimal cut, so the annulment is refused.
				double saldo_banco = Util.truncarValor(saldoBanco() + txtValor.getDoubleValue() + 0.005, 2);
				if(saldo_banco < 0.0) {
					Util.mensagemAlerta("Não há saldo em Bancos  para anulação!");
					return out;
				}
			} catch (ParseException ex) {
				ex.getStackTrace();
				return out;
			}
			out = true;
			return out;
		} else {
			  // Compared against the cash day's SALDO_ATUAL for the entry date, or 0 when there is
			  // no such day.
			  saldo_caixa_atual = consultaSaldoCaixaAtual();
			  // When the ficha balance is the smaller one, the amount is checked against the ficha;
			  // otherwise it is checked against the cash. Equal balances select the cash.
			  String fichaOuCaixa =  (saldo_ficha < saldo_caixa_atual) ? "ficha" : "caixa";
			  if("ficha".equalsIgnoreCase(fichaOuCaixa)) {
				  // The value is negative, so its negation is the amount; for example, -90 against
				  // a ficha balance of 80 fails, because 90 > 80.
				  out = Util.parseBrStrToDouble(txtValor.getText()) * -1 <= saldo_ficha;
				  if(!out) {
					  Util.mensagemAlerta("Valor para  anulação  não pode ser maior que o saldo da ficha ");
					  return out;
				  }
			  } else if("caixa".equalsIgnoreCase(fichaOuCaixa)) {
				  out = Util.parseBrStrToDouble(txtValor.getText()) * -1 <= saldo_caixa_atual;
				  if(!out) {
					  Util.mensagemAlerta("Não há saldo suficiente em Caixa para anulação");
					  return out;
				  }
			  }
			  return out;
		}
		 
	}
	
	/**
	 * Reads SALDO_ATUAL of the cash day matching the entry date; it returns 0 when that day has no
	 * row.
	 */
	private double consultaSaldoCaixaAtual(){
		double saldoCaixaAtual = 0;
		String data = txtData.getText();
		String sql = "SELECT SALDO_ATUAL \n"+
					 "FROM CONTABIL_CAIXA \n"+
					 "WHERE ID_EXERCICIO = "+Global.exercicio+"\n"+
					 "AND ID_ORGAO = "+ Util.quotarStr(Global.Orgao.id)+"\n"+
					 " AND DATA = "+Util.parseSqlDate(data);
		
	   	EddyDataSource.Query qry = acesso.newQuery(sql);
	   
		if ( qry.next() ){
			saldoAtual = qry.getDouble(1);
			return saldoAtual;
		}

		return saldoCaixaAtual;
   }

	/**
	 * Parses the ficha code field. After a combo selection the field holds the item's ID_EXTRA;
	 * text that is not an integer throws NumberFormatException.
	 */
	private int getIdExtraDigitado(){
		return Integer.parseInt(txtCodReceita.getText().trim());
	}
	
	/**
	 * Balance of the typed ficha: opening balance plus every entry's value, less cancellations and
	 * payments. The ficha's ID_TITULO chooses which payment and cancellation queries run. If the
	 * ficha row is missing, the summed entries are returned as they are.
	 */
	private double consultaSaldoFicha(){
		double saldoFicha = 0;
		double vl_pago = 0;
		double vl_cancelado = 0;
		double receita = consultaSaldoReceita();
		String sql = "SELECT FH.VL_ANTERIOR, FH.ID_TITULO,P.ID_PLANO\n"+
					 "FROM CONTABIL_FICHA_EXTRA FH\n"+
					 "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n"+
					 "LEFT JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = FH.ID_REGPLANO\n"+
					 "WHERE FH.TIPO_FICHA = 'E' AND FH.ID_EXERCICIO = "+Global.exercicio+"\n"+
					 "AND FH.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
					 "AND FH.ID_EXTRA = "+getIdExtraDigitado()+"\n"+
					 "ORDER BY FH.ID_ORGAO, P.ID_PLANO, FH.ID_EXTRA";
		

		
		EddyDataSource.Query qry = acesso.newQuery(sql);
        qry = acesso.newQuery(sql);
        boolean next = qry.next();
        if(next) {
        	// Payments and cancellations are looked up by the ficha's title, because each title
        	// uses its own set of expense types and filters.
        	vl_pago = consultaValorPagoFicha(qry.getInt("ID_TITULO"));
        	vl_cancelado = consultaValorCanceladoFicha(qry.getInt("ID_TITULO"));
        	// A plan id starting with "112" subtracts the cancellations with their sign reversed.
        	// Example: an opening balance of 500, entries of 300, payments of 200 and
        	// cancellations of 50 give 800 - (-50 + 200) = 650, against 800 - (50 + 200) = 550 for
        	// other plans. The length test keeps substring(0, 3) in range.
        	if(!qry.getString("ID_PLANO").isEmpty() && qry.getString("ID_PLANO").length()> 2 && qry.getString("ID_PLANO").substring(0, 3).equals("112")){
        		saldoFicha = (qry.getDouble("VL_ANTERIOR") + receita) - ((vl_cancelado * -1) + vl_pago);
        	  }else {
        		  saldoFicha = (qry.getDouble("VL_ANTERIOR") + receita) - (vl_cancelado + vl_pago);
        	  }
        		
        	// The balance components are written to standard output.
        	System.out.println("------------------------");
        	System.out.println("SALDO INICIAL: " + qry.getDouble("VL_ANTERIOR"));
        	System.out.println("RECEITA: " + receita);
        	System.out.println("VALOR CANCELADO: " + vl_cancelado);
        	System.out.println("VALOR PAGO: " + vl_pago);
        	return saldoFicha;
        }

		return receita;
   }
	
	/**
	 * Sums VALOR over every entry of the ficha in this exercise and órgão, whatever its type or
	 * date, so earlier annulments (negative values) already reduce the total.
	 */
	private double consultaSaldoReceita(){
		double saldoReceita = 0;
		String data = txtData.getText();
		String sql = "SELECT SUM(VALOR) \n"+
					 "FROM CONTABIL_LANCTO_RECEITA \n"+
					 "WHERE ID_EXTRA = "+getIdExtraDigitado()+"\n"+
					 "AND ID_EXERCICIO = "+Global.exercicio+"\n"+
				     "AND ID_ORGAO = "+ Util.quotarStr(Global.Orgao.id);
					
		EddyDataSource.Query qry = acesso.newQuery(sql);
		qry = acesso.newQuery(sql);
	   
		if ( qry.next() ){
			saldoReceita = qry.getDouble(1);
			return saldoReceita;
		}

		return saldoReceita;
	   }
	
	/**
	 * Sums payments on commitments tied to the ficha. Title 1 counts the EMR, SER and SRA expense
	 * types; any other title counts EME, SEE, EEA and SEA, restricted to TIPO_FICHA 'E'.
	 */
	private double consultaValorPagoFicha(int id_titulo){
		String sql = "";
		if(id_titulo == 1) {
			sql = "SELECT SUM(P.VALOR)\n"+
					  "FROM CONTABIL_EMPENHO E\n"+
					  "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"+
					  "WHERE P.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
					  "AND P.ID_EXERCICIO = "+Global.exercicio+"\n"+
					  "AND E.TIPO_DESPESA IN ('EMR', 'SER', 'SRA') AND E.ID_EXTRA = "+getIdExtraDigitado();
			 
		}else {
			  sql =  "SELECT SUM(P.VALOR)\n"+
					 "FROM CONTABIL_EMPENHO E\n"+
					 "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"+
					 "WHERE E.TIPO_FICHA = 'E' AND P.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
					 "AND P.ID_EXERCICIO = "+Global.exercicio+"\n"+
					 "AND E.TIPO_DESPESA IN ('EME', 'SEE', 'EEA', 'SEA') AND E.ID_EXTRA = "+getIdExtraDigitado();
		}
	    EddyDataSource.Query qry = acesso.newQuery(sql);
	    qry = acesso.newQuery(sql);
	    return qry.next() ? qry.getDouble(1) : 0;
	}
	
	/**
	 * Both variants exclude events with ACERTO_SYRIRIA = 'S' and keep those where it is null. Only
	 * the title 1 variant adds Global.condVariacao and negates the sum.
	 */
	private double consultaValorCanceladoFicha(int id_titulo){
		String sql = "";
		String where_sql = "\nwhere " + Global.condVariacao;
		if(id_titulo == 1) {
			sql = "SELECT SUM(V.VALOR) * -1 from CONTABIL_VARIACAO V \n"
					+ "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO \n"
					+ "inner join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO"+where_sql+"\n"+
					 "AND V.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
					 "AND V.ID_EXERCICIO = "+Global.exercicio+"\n"+
					 "AND ID_EXTRA = "+getIdExtraDigitado()+"\n"+"AND (E.ACERTO_SYRIRIA <> 'S' OR E.ACERTO_SYRIRIA IS NULL)";
			 
		}else {
			  sql = "SELECT SUM(VALOR) FROM CONTABIL_VARIACAO V \n"
			  		+ "inner join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO \n" 
			  		+ "WHERE V.TIPO_FICHA = 'E'\n"+
					  "AND V.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n"+
					  "AND V.ID_EXERCICIO = "+Global.exercicio+"\n"+
					  "AND V.ID_EXTRA = "+getIdExtraDigitado()+"\n"+"AND (E.ACERTO_SYRIRIA <> 'S' OR E.ACERTO_SYRIRIA IS NULL)";
		}
	    EddyDataSource.Query qry = acesso.newQuery(sql);
	    qry = acesso.newQuery(sql);
	    return qry.next() ? qry.getDouble(1) : 0;
	}
	
	/**
	 * Bank balance of the selected account up to the entry date: deposits (kind D) minus
	 * withdrawals (kind R). When editing, the stored VALOR of this entry is added as well.
	 * Example: deposits of 1000, withdrawals of 300 and a stored value of -50 give 650.
	 */
	private double saldoBanco(){
		double vl_anterior = 0;

        if ( isInsercao() ){
            vl_anterior = 0;
        }
        else {
            String sql =    "select VALOR \n"+
    						"from CONTABIL_LANCTO_RECEITA \n"+
    						"where ID_LANCTO = "+chave_valor[1]+" \n"+
    						"and TIPO = "+chave_valor[0]+" \n"+
    						"and ID_EXERCICIO = "+Global.exercicio;
            vl_anterior = acesso.getPrimeiroValorDbl( acesso.getConexao(), sql );
        }

		String id_conta;
		// Needs a selected account; salvar checks this before it calls anulaReceita.
		id_conta = ( (CampoValor)txtConta.getSelectedItem() ).getId();
		double saldoBanco = 0;

		// DEPOSITOS
		String sql = "select sum(VALOR) \n"+
					 "from CONTABIL_MOVIMENTO_BANCO \n"+
					 "where ID_CONTA = "+ id_conta+" \n"+
					 "and ID_ORGAO = "+ Util.quotarStr(Global.Orgao.id)+" \n"+
					 "and ESPECIE = 'D' \n"+
					 "and DATA <= "+ Util.parseSqlDate(txtData.getText())+"\n"+
					 " and ID_EXERCICIO = "+Global.exercicio;
		double deposito = acesso.getPrimeiroValorDbl( acesso.getConexao(), sql );

		// RETIRADAS
		sql = "select sum(VALOR) \n"+
			  "from CONTABIL_MOVIMENTO_BANCO \n"+
			  "where ID_CONTA = "+ id_conta +" \n"+
			  "and ID_ORGAO = "+ Util.quotarStr(Global.Orgao.id)+" \n"+
			  "and ESPECIE = 'R' \n"+
			  "and DATA <= "+ Util.parseSqlDate(txtData.getText())+" \n"+
              "and ID_EXERCICIO = "+Global.exercicio;
		double retirada = acesso.getPrimeiroValorDbl( acesso.getConexao(), sql );
		
		saldoBanco = (deposito-retirada) + vl_anterior;

        return saldoBanco;
	}

    /**
     * Runs the checks in order and stops at the first failure. The date must parse before the
     * cash-day check uses it. Both combos must be selected before camposExtrasSalvar and
     * anulaReceita read them. The balance check runs last, so its queries run only for otherwise
     * valid input.
     */
    protected boolean salvar(){
		boolean out = false;
		if ( !isDataValida() ){
			out = false;
		}
		else if ( !isCaixaAberto() ){
			out = false;
        }
		else if ( txtReceita.getSelectedIndex() == -1 ){
			JOptionPane.showMessageDialog(this, "É necessário selecionar uma ficha de receita!", "Atenção", JOptionPane.WARNING_MESSAGE);
			out = false;
		}
		else if ( txtConta.getSelectedIndex() == -1 ){
			JOptionPane.showMessageDialog(this, "É necessário selecionar um banco/caixa!", "Atenção", JOptionPane.WARNING_MESSAGE);
			out = false;
		}
		else if ( Util.parseBrStrToDouble(txtValor.getText()) > 0 ||
			 Util.parseBrStrToDouble(txtValor.getText()) == 0){
			JOptionPane.showMessageDialog(this, "O valor deve ser menor que zero!", "Atenção", JOptionPane.WARNING_MESSAGE);
			out = false;
        }
		else if ( txtHistorico.getText().length() == 0 ){
			JOptionPane.showMessageDialog(this, "É necessário digitar um histórico!", "Atenção", JOptionPane.WARNING_MESSAGE);
			out = false;
		}
		else if ( pnlFornecedor.isVisible() && !fornecedor_encontrado ){
			Util.mensagemAlerta("É necessário selecionar um fornecedor para a anulação!");
			out = false;
		}else if(anulaReceita()) {
			out = true;
		}
		

		return out;
    }

    private void preencherCombos(){
        // Fichas are filled first; the order among the three combos carries no dependency.
        preencherReceitas();
        preencherContas();
        preencherConvenios();
    }

    /**
     * The date must parse and must fall in the current competence month and year. Each failure
     * shows its own warning and returns false.
     */
    private boolean isDataValida(){
		java.util.Date data;
		try{
			data = Util.parseBrStrToDate(txtData.getText());
		}
		catch ( Exception e ){
			JOptionPane.showMessageDialog(null, "Data digitada inválida!", "Atenção", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if ( Util.getMes(data) != Global.Competencia.mes ){
			JOptionPane.showMessageDialog(null, "O mês da data deve ser obrigatoriamente " + Util.getNomeMes(Global.Competencia.mes) + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if ( Util.getAno(data) != Global.Competencia.ano ){
			JOptionPane.showMessageDialog(null, "O ano da data deve ser obrigatoriamente " + Global.Competencia.ano + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
    }


    /**
     * Checks that a cash day exists for the entry date. If none does, the user may have one
     * registered through Global.cadastrarCaixa, after which the check runs again. Answering No, or
     * closing the dialog, returns false. Query failures are rethrown unchecked.
     */
    private boolean isCaixaAberto(){
        int qtde = 0;
		String sql = "SELECT COUNT(*) AS QTDE FROM CONTABIL_CAIXA WHERE ID_EXERCICIO = " + Global.exercicio +
					 " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
					 " AND DATA = " + Util.parseSqlDate( txtData.getText() );
        try{
            ResultSet qry = acesso.getQuery(sql);
            qry.next();
            qtde = qry.getInt(1);
            qry.close();
        }
        catch ( java.sql.SQLException ex ){
            throw new RuntimeException("Falha ao verificar caixa. "+ex);
        }
		if ( qtde == 0 ){
			String[] opcoes = { "Sim", "Não" };
			int resp = JOptionPane.showOptionDialog(this, "Data referente a um caixa não existente. Deseja abrir um novo caixa?", "Confirmação",
									JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);
			if ( resp == 0 ){
				Global.cadastrarCaixa(acesso, txtData.getText());
				// Re-checks through recursion, so the question is asked again if registering did
				// not create the day.
				return isCaixaAberto();
			}
			return false;
		}
		return true;
    }

    /**
     * Reads the entry's stored VALOR before an edit and keeps its negation; for example, a stored
     * -120.00 sets val_anterior to 120.00. The record is expected to exist, since next() is not
     * tested.
     */
    public void antesAlterar(){

        String sql = "SELECT VALOR FROM CONTABIL_LANCTO_RECEITA WHERE TIPO = "+chave_valor[0]+" AND ID_LANCTO = "+chave_valor[1];
        
        try {
	        ResultSet qry = acesso.getQuery(sql);
	        qry.next();
	        val_anterior = qry.getDouble(1) * -1;
        	qry.close();
        } catch ( SQLException e ){
        	throw new RuntimeException(e);
        }
    }
    
    /**
     * Plan register of an E-type extra ficha in this órgão and exercise, or -1 when there is none.
     */
    private int getId_regplano(int id_ficha){
    	
        String sql = "SELECT FR.ID_REGPLANO FROM CONTABIL_FICHA_EXTRA FR\n"+
                     "WHERE FR.TIPO_FICHA = 'E' AND FR.ID_EXTRA = "+id_ficha+" AND FR.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" AND FR.ID_EXERCICIO = "+Global.exercicio;
        
    	try{
    		EddyDataSource.Query qry = acesso.newQuery(sql);
    		int id_regplano;
    		if ( qry.next() ){
    			id_regplano = qry.getInt(1);
    		}
    		else{
    			id_regplano = -1;
    		}
    		return id_regplano;
    	}
    	catch ( Exception exception ){
    		throw new RuntimeException(exception);
    	}
    }


    /**
     * Builds the posting record after an edit: account, date, history, ficha, the key's ID_LANCTO,
     * event REA/REE, the guia and the amount as a positive number. It passes this record together
     * with the previous amount saved by antesAlterar.
     */
    public void aposAlterar(){

		Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();

		CampoValor cv;
		cv = (CampoValor) txtConta.getSelectedItem();
		lancto.id_conta = Integer.parseInt(cv.getId());
		lancto.data = txtData.getText();
		lancto.historico = txtHistorico.getText();
		cv = (CampoValor) txtReceita.getSelectedItem();
		lancto.id_ficha = Integer.parseInt(cv.getMultId()[0]);
		lancto.id_lancto = Integer.parseInt(chave_valor[1].toString());
		lancto.tipo_evento = "REA";
		lancto.evento = "REE";
		lancto.nguia = txtGuia.getText();

		// The value is stored negative, so its negation is the positive amount; -150,00 becomes
		// 150.0.
		lancto.valor = Util.parseBrStrToDouble(txtValor.getText()) * -1;

		lancto.id_exercicio = Global.exercicio;
		lancto.id_orgao = Global.Orgao.id;
		lancto.mes = Global.Competencia.mes;
		lancto.id_regplano = getId_regplano(lancto.id_ficha);

        Contabilizacao.escriturarReceita_alterar(acesso, lancto, val_anterior);
    }


    /**
     * Posting after an insert. It uses id_lancto generated by camposExtrasInserir in the same
     * save, and it sets previsao_especie to "N", which the edit path does not set.
     */
    public void aposInserir(){

		Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();

		CampoValor cv;
		cv = (CampoValor) txtConta.getSelectedItem();
		lancto.id_conta = Integer.parseInt(cv.getId());
		lancto.data = txtData.getText();
		lancto.historico = txtHistorico.getText();
		cv = (CampoValor) txtReceita.getSelectedItem();
		lancto.id_ficha = Integer.parseInt( cv.getMultId()[0] );
		lancto.id_lancto = id_lancto;
		lancto.tipo_evento = "REA";
		lancto.evento = "REE";
		lancto.previsao_especie = "N";
		lancto.nguia = txtGuia.getText();
		lancto.valor = Util.parseBrStrToDouble(txtValor.getText()) * -1;
		lancto.id_exercicio = Global.exercicio;
		lancto.id_orgao = Global.Orgao.id;
		lancto.mes = Global.Competencia.mes;
		lancto.id_regplano = getId_regplano(lancto.id_ficha);

		Contabilizacao.escriturarReceita_inserir(acesso, lancto);
    }

    /**
     * Loads the E-type fichas of this órgão and exercise, leaving out title 1. Each label reads
     * "NNN - name" (ficha 7 shows as "007 - ..."), and each id is the pair {ID_EXTRA, TIPO_FICHA}.
     */
    private void preencherReceitas(){
        String sql = "SELECT F.ID_EXTRA, F.TIPO_FICHA, F.NOME FROM CONTABIL_FICHA_EXTRA F\n"+
   	 			"WHERE F.ID_TITULO <> 1 AND  F.TIPO_FICHA = 'E' AND F.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id) + " AND F.ID_EXERCICIO = "+Global.exercicio;
        Vector qry = acesso.getMatrizPura(sql);
        for (int i=0; i < qry.size(); i++) {
            Object[] lin = (Object[]) qry.get(i);
        	String val[] = new String[2]; 
        	val[0] = Util.extrairStr(lin[0]);
        	val[1] = Util.extrairStr(lin[1]);
            txtReceita.addItem( new CampoValor( Util.formatar( "000", lin[0]) +" - " + lin[2], val ) );
        }
    }
   

    /**
     * Restores the stored ficha and the retention flag for an edit. The item must match both parts
     * of its id. With no stored row, or no matching item, the combo stays empty. Selecting an item
     * fires the combo's action handler, which fills the code field and sets the credor panel's
     * visibility.
     */
    private void selecionarReceita(){
        String sql = "SELECT ID_EXTRA, TIPO_FICHA, RETENCAO FROM CONTABIL_LANCTO_RECEITA WHERE TIPO = "+chave_valor[0]+" AND ID_LANCTO = "+chave_valor[1];
        String[] v1 = new String[2];
        Vector matriz = acesso.getMatrizPura(sql);
        if ( matriz.isEmpty() ){
            txtReceita.setSelectedIndex(-1);
            return;
        }
        Object[] lin = (Object[])matriz.get(0);
        v1[0] = lin[0].toString();
        v1[1] = lin[1].toString();
        String isRetencao = Util.extrairStr(lin[2]);        
        chkRetencao.setSelected(isRetencao.equals("S"));

        // Clears the selection first, so a ficha that is no longer listed shows as empty rather
        // than as whichever item was selected before.
        txtReceita.setSelectedIndex(-1);
        for (int i=0; i < txtReceita.getItemCount(); i++){
            CampoValor cv = (CampoValor)txtReceita.getItemAt(i);
            String[] v2 = cv.getMultId();
            if ( v2[0].equals(v1[0]) && v2[1].equals(v1[1]) ){
                txtReceita.setSelectedIndex(i);
                break;
            }
        }
    }


    /**
     * Loads the bank/cash accounts of the órgão, labelled "NNN - name number", with ID_CONTA as
     * the id; txtCodContaKeyReleased matches against this three-digit prefix.
     */
    private void preencherContas(){
        String sql = "SELECT ID_CONTA, NOME||' '||NUMERO FROM CONTABIL_CONTA"+
                     " WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
        Vector qry = acesso.getVector(sql);
        for (int i=0; i < qry.size(); i++) {
            Object[] lin = (Object[]) qry.get(i);
            txtConta.addItem( new CampoValor(
                                             Util.formatar("000", Util.extrairInteiro(lin[0])) +
                                             " - " + Util.extrairStr(lin[1]), Util.extrairStr(lin[0])
                                            ) );
        }
    }

    /**
     * A blank first item lets an entry be saved with no convênio; the rest are listed as "id -
     * purpose", ordered by id.
     */
    private void preencherConvenios(){
        String sql = "SELECT ID_CONVENIO, FINALIDADE FROM CONTABIL_CONVENIO WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" ORDER BY ID_CONVENIO";
        Vector qry = acesso.getVector(sql);
        CampoValor cv = new CampoValor();
        cv.setCampo(null);
        cv.setValor("");
        txtConvenio.addItem(cv);
        for (int i=0; i < qry.size(); i++) {
            Object[] lin = (Object[]) qry.get(i);
            txtConvenio.addItem(new CampoValor(Util.extrairStr(lin[0])+" - "+Util.extrairStr(lin[1]), Util.extrairStr(lin[0])));
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnIncluir;
    private javax.swing.JButton btnSalvar;
    private javax.swing.JCheckBox chkRetencao;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JPanel jPanel2;
    public componente.EddyLinkLabel labAjuda1;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JPanel pnlFornecedor;
    private javax.swing.JScrollPane scrlHistorico;
    private javax.swing.JTextField txtCodConta;
    private componente.EddyNumericField txtCodFornecedor;
    private javax.swing.JTextField txtCodReceita;
    /**
     * Bank/cash combo; anulaReceita compares its code field with 5 to choose between the cash rule
     * and the bank rule.
     */
    private javax.swing.JComboBox txtConta;
    private javax.swing.JComboBox txtConvenio;
    private componente.EddyFormattedTextField txtData;
    private javax.swing.JTextField txtFornecedor;
    private componente.EddyNumericField txtGuia;
    private javax.swing.JTextArea txtHistorico;
    /**
     * Ficha combo; every item carries a two-part id, and the insert, save and posting code all
     * read it.
     */
    private javax.swing.JComboBox txtReceita;
    private componente.EddyNumericField txtValor;
    // End of variables declaration//GEN-END:variables
    private void configurarAtalhos(){
    	
		// Each key is bound under all three focus conditions, so the shortcut fires wherever focus
		// is inside the window, including in a child component.
		pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put( KeyStroke.getKeyStroke( KeyEvent.VK_F3, 0 ), "F3");
		pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put( KeyStroke.getKeyStroke( KeyEvent.VK_F3, 0 ), "F3");
		pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put( KeyStroke.getKeyStroke( KeyEvent.VK_F3, 0 ), "F3");
		pnlCorpo.getActionMap().put("F3", evF3);
		pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put( KeyStroke.getKeyStroke( KeyEvent.VK_F4, 0 ), "F4");
		pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put( KeyStroke.getKeyStroke( KeyEvent.VK_F4, 0 ), "F4");
		pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put( KeyStroke.getKeyStroke( KeyEvent.VK_F4, 0 ), "F4");
		pnlCorpo.getActionMap().put("F4", evF4);
		pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put( KeyStroke.getKeyStroke( KeyEvent.VK_F5, 0 ), "F5");
		pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put( KeyStroke.getKeyStroke( KeyEvent.VK_F5, 0 ), "F5");
		pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put( KeyStroke.getKeyStroke( KeyEvent.VK_F5, 0 ), "F5");
		pnlCorpo.getActionMap().put("F5", evF5);
		pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put( KeyStroke.getKeyStroke( KeyEvent.VK_F6, 0 ), "F6");
		pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put( KeyStroke.getKeyStroke( KeyEvent.VK_F6, 0 ), "F6");
		pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put( KeyStroke.getKeyStroke( KeyEvent.VK_F6, 0 ), "F6");
		pnlCorpo.getActionMap().put("F6", evF6);
		pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put( KeyStroke.getKeyStroke( KeyEvent.VK_F12, 0 ), "F12");
		pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put( KeyStroke.getKeyStroke( KeyEvent.VK_F12, 0 ), "F12");
		pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put( KeyStroke.getKeyStroke( KeyEvent.VK_F12, 0 ), "F12");
		pnlCorpo.getActionMap().put("F12", evF12);
		pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), "ENTER");
		pnlCorpo.getInputMap(JComponent.WHEN_FOCUSED).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), "ENTER");
		pnlCorpo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), "ENTER");
		pnlCorpo.getActionMap().put("ENTER", evENTER);
    	
    }
    
}
