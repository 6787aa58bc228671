/*
 * Edits one accounting event of CONTABIL_EVENTO, keyed by ID_EVENTO and TIPO_EVENTO, together with
 * a grid of debit and credit account pairs stored in CONTABIL_EVENTO_ITEM. The constructor builds
 * the Swing form and fills the combos. It registers the event columns with the ModeloCadastro base
 * and, for an existing key, loads the header, the requirement checkboxes and the item rows. Grid
 * actions pass through a ModeloTeclas instance that dispatches to inserirItem, alterarItem,
 * salvarItem, cancelarItem and removerItem, and on a new record the first item saved first inserts
 * the header through permitirCadastroItem. Every write is passed the transaction from
 * getTransacao, which salvarRegistro commits and cancelar rolls back, so item changes last only
 * once the whole record is saved.
 */
package contabil;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.ModeloTeclas;
import eddydata.modelo.tabela.StatusTabela;
import eddydata.sql.CampoValor;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Subclass of ModeloCadastro. The base supplies the table name, the composite key, the internal
 * fields added with addCampoInterno, the generated INSERT and UPDATE statements and the
 * transaction that this class drives.
 */
public class EventoContabilCad extends ModeloCadastro {

    /**
     * Read-only flag. While it is true, salvarRegistro returns at once and every ModeloTeclas
     * action answers NAVEGACAO, so neither the header nor any item can be written.
     */
    private boolean somenteLeitura = false;

    /**
     * Stores the read-only flag and hides both save buttons and the five grid links. btnCancelar
     * stays visible, so the form can still be closed through cancelar, which rolls the transaction
     * back.
     */
    public void setSomenteLeitura(boolean b) {
        this.somenteLeitura = b;
        this.btnSalvarFechar.setVisible(false);
        this.btnSalvarNovo.setVisible(false);
        this.lblAlterar.setVisible(false);
        this.lblCancelar.setVisible(false);
        this.lblInserir.setVisible(false);
        this.lblRemover.setVisible(false);
        this.lblSalvar.setVisible(false);

    }

    /**
     * Shows the credit-type combo, the resources combo and their two labels only when the selected
     * event code is CRE, and hides all four for any other code. It reads the selection as a Valor,
     * so an item must be selected; iniciarCadastro calls it after preencherTipoEvento has filled
     * the combo, and txtEventoActionPerformed calls it on later selection changes.
     */
    private void viewCredito() {
        // getValor of the selected Valor is the three-character event code, such as CRE or VAR,
        // not the label shown to the user.
        Object tipoEvento = ((Valor) txtEvento.getSelectedItem()).getValor();
        if (tipoEvento != null && tipoEvento.toString().equals("CRE")) {
            labTipoCred.setVisible(true);
            labOcorrencia.setVisible(true);
            txtOcorrencia.setVisible(true);
            txtTipo.setVisible(true);
        } else {
            labTipoCred.setVisible(false);
            labOcorrencia.setVisible(false);
            txtOcorrencia.setVisible(false);
            txtTipo.setVisible(false);
        }
    }
    /**
     * Listener notified by fechar, and after a successful save when callbackNovoRegistro is set;
     * assigned through setCallback.
     */
    private componente.Callback callback;
    /**
     * Database access used for lookups, raw queries and every executarUpdate in this form.
     */
    private Acesso acesso;
    /**
     * insercao until the header row exists in CONTABIL_EVENTO, then alteracao. It picks INSERT or
     * UPDATE in salvarRegistro and tells permitirCadastroItem whether the header still has to be
     * inserted before an item.
     */
    private ModeloCadastro.TipoOperacao operacao;

    public static abstract class Callback {

        public abstract void acao(String valor);
    }
    /**
     * When non-null, a successful salvarRegistro neither resets nor closes the form and only
     * notifies callback.
     */
    private Callback callbackNovoRegistro;

    /**
     * Builds the Swing tree: pnlCentro in the center with the header fields, the item grid panel
     * pnlGrid and the requirement checkbox panel pnlVariacao, and pnlBaixo in the south with the
     * save, cancel and help controls. Each listener only forwards to a private handler further
     * down, so behavior changes belong in those handlers. The item JTable itself is created later
     * by iniciarTabela and placed into scrlItem.
     */
    private void initComponents() {

        pnlCentro = new JPanel();
        pnlGrid = new JPanel();
        lblInserir = new EddyLinkLabel();
        lblAlterar = new EddyLinkLabel();
        lblSalvar = new EddyLinkLabel();
        lblCancelar = new EddyLinkLabel();
        lblRemover = new EddyLinkLabel();
        scrlItem = new JScrollPane();
        txtCodigo = new EddyFormattedTextField();
        txtConta = new JTextField();
        jLabel5 = new JLabel();
        txtTipo = new JComboBox<>();
        labTipoCred = new JLabel();
        txtOcorrencia = new JComboBox<>();
        labOcorrencia = new JLabel();
        lblCodigo = new JLabel();
        txtIdEvento = new JTextField();
        lblEvento = new JLabel();
        txtEvento = new JComboBox<>();
        lblVariacao = new JLabel();
        txtFicha = new EddyNumericField();
        pnlVariacao = new JPanel();
        chkContrato = new JCheckBox();
        chkFichaExtra = new JCheckBox();
        chkEmpenho = new JCheckBox();
        chkReceita = new JCheckBox();
        chkAplicacao = new JCheckBox();
        chkConvenio = new JCheckBox();
        jPanel2 = new JPanel();
        chkContaContabil = new JCheckBox();
        txtTipoContaContabil = new JComboBox<>();
        chkFornecedor = new JCheckBox();
        chkDomicilio = new JCheckBox();
        chkReferencia = new JCheckBox();
        chkDespesa = new JCheckBox();
        chkCadContrato = new JCheckBox();
        chkFichaDespesa = new JCheckBox();
        chkProcesso = new JCheckBox();
        chkAcertoSyriria = new JCheckBox();
        chkDadosDotacao = new JCheckBox();
        chkAcertoCorrente = new JCheckBox();
        chkOrgaoRecebedor = new JCheckBox();
        chkAto = new JCheckBox();
        chkAtivo = new JCheckBox();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        btnSalvarNovo = new JButton();
        labAjuda1 = new EddyLinkLabel();

        // Focus given to the form itself is passed on to the account code field through
        // formFocusGained.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        pnlCentro.setBackground(new Color(255, 255, 255));
        // The panel name is the column ID_EVENTO, the first key part registered in
        // iniciarCadastro, where this same panel is handed to addContainer.
        pnlCentro.setName("ID_EVENTO");

        pnlGrid.setBackground(new Color(255, 255, 255));
        pnlGrid.setFont(new Font("Dialog", Font.BOLD, 11));

        // The five links below drive the item grid. Each click calls the matching invocar method
        // of modeloTeclas, which exists only after iniciarTabela has run from the constructor.
        lblInserir.setBackground(new Color(255, 255, 255));
        lblInserir.setIcon(new ImageIcon(getClass().getResource("/img/incluir_16.png"))); // NOI18N
        lblInserir.setText("Inserir");
        lblInserir.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblInserir.setName("");
        lblInserir.setOpaque(false);
        lblInserir.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                lblInserirMouseClicked(evt);
            }
        });

        lblAlterar.setBackground(new Color(255, 255, 255));
        lblAlterar.setIcon(new ImageIcon(getClass().getResource("/img/alterar_16.png"))); // NOI18N
        lblAlterar.setText("Alterar");
        lblAlterar.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblAlterar.setName("");
        lblAlterar.setOpaque(false);
        lblAlterar.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                lblAlterarMouseClicked(evt);
            }
        });

        lblSalvar.setBackground(new Color(255, 255, 255));
        lblSalvar.setIcon(new ImageIcon(getClass().getResource("/img/salvar_16.png"))); // NOI18N
        lblSalvar.setText("Salvar");
        lblSalvar.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblSalvar.setName("");
        lblSalvar.setOpaque(false);
        lblSalvar.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                lblSalvarMouseClicked(evt);
            }
        });

        lblCancelar.setBackground(new Color(255, 255, 255));
        lblCancelar.setIcon(new ImageIcon(getClass().getResource("/img/cancelar_16.png"))); // NOI18N
        lblCancelar.setText("Cancelar");
        lblCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblCancelar.setName("");
        lblCancelar.setOpaque(false);
        lblCancelar.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                lblCancelarMouseClicked(evt);
            }
        });

        lblRemover.setBackground(new Color(255, 255, 255));
        lblRemover.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemover.setText("Remover");
        lblRemover.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblRemover.setName("");
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        scrlItem.setBackground(new Color(250, 250, 250));

        txtCodigo.setFont(new Font("SansSerif", Font.BOLD, 12));
        // The mask has 17 characters, 11 digit slots separated by six dots, as in
        // 1.1.2.3.1.01.0002. txtCodigoFocusLost and the save paths take the digits back out of
        // this layout, so changing it affects those substring positions.
        txtCodigo.setMask("#.#.#.#.#.##.####");
        txtCodigo.setName("");
        txtCodigo.setPreferredSize(new Dimension(153, 21));
        // Leaving the field resolves the account name and ticks the requirement checks; see
        // txtCodigoFocusLost.
        txtCodigo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                txtCodigoFocusLost(evt);
            }
        });
        txtCodigo.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                txtCodigoKeyReleased(evt);
            }
        });

        txtConta.setFont(new Font("SansSerif", Font.BOLD, 12));
        // Named after the column NOME; it shows the account name resolved from txtCodigo, cut to
        // 80 characters.
        txtConta.setName("NOME");

        jLabel5.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel5.setText("Conta Contábil");

        txtTipo.setBackground(new Color(255, 255, 251));
        txtTipo.setFont(new Font("SansSerif", Font.PLAIN, 12));
        // txtTipo and txtOcorrencia carry the column names ID_CREDITO and ID_OCORRENCIA and are
        // visible only for the event code CRE, as decided by viewCredito.
        txtTipo.setName("ID_CREDITO");

        labTipoCred.setFont(new Font("Dialog", Font.BOLD, 11));
        labTipoCred.setText("Tipo crédito:");

        txtOcorrencia.setBackground(new Color(255, 255, 251));
        txtOcorrencia.setFont(new Font("SansSerif", Font.PLAIN, 12));
        txtOcorrencia.setName("ID_OCORRENCIA");
        txtOcorrencia.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtOcorrenciaActionPerformed(evt);
            }
        });

        labOcorrencia.setFont(new Font("Dialog", Font.BOLD, 11));
        labOcorrencia.setText("Recursos:");

        // Grid panel layout: the credit combos on top, then the account code and name row, then
        // the item table, which takes all extra width and height, with the five links in a row
        // under it.
        GroupLayout pnlGridLayout = new GroupLayout(pnlGrid);
        pnlGrid.setLayout(pnlGridLayout);
        pnlGridLayout.setHorizontalGroup(
                pnlGridLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlGridLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlGridLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(GroupLayout.TRAILING, scrlItem)
                                        .add(pnlGridLayout.createSequentialGroup()
                                                .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtConta))
                                        .add(pnlGridLayout.createSequentialGroup()
                                                .add(pnlGridLayout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(pnlGridLayout.createSequentialGroup()
                                                                .add(lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(lblAlterar, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(lblSalvar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                                        .add(jLabel5)
                                                        .add(pnlGridLayout.createSequentialGroup()
                                                                .add(labTipoCred)
                                                                .add(88, 88, 88)
                                                                .add(labOcorrencia)))
                                                .add(0, 0, Short.MAX_VALUE))
                                        .add(pnlGridLayout.createSequentialGroup()
                                                .add(txtTipo, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.RELATED)
                                                .add(txtOcorrencia, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        // Vertically the table starts at 162 pixels and grows with the window, while the combo and
        // code rows keep a fixed height of 28.
        pnlGridLayout.setVerticalGroup(
                pnlGridLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlGridLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlGridLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(labTipoCred)
                                        .add(labOcorrencia))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlGridLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(txtTipo, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                        .add(txtOcorrencia, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel5)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlGridLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                        .add(txtConta, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                                .add(18, 18, 18)
                                .add(scrlItem, GroupLayout.DEFAULT_SIZE, 162, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlGridLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(lblInserir, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(lblAlterar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(lblSalvar, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                                        .add(lblCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        )
        );

        lblCodigo.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblCodigo.setText("Evento No.:");

        // Not editable: preencherCampos writes the stored ID_EVENTO here, and the constructor
        // hides it in variation mode.
        txtIdEvento.setEditable(false);
        txtIdEvento.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtIdEvento.setName("");

        lblEvento.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblEvento.setText("Tipo Evento:");

        txtEvento.setFont(new Font("SansSerif", Font.PLAIN, 12));
        // The name is the column TIPO_EVENTO, the second key part. Selection changes reach
        // viewCredito only once construction has finished.
        txtEvento.setName("TIPO_EVENTO");
        txtEvento.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtEventoActionPerformed(evt);
            }
        });

        lblVariacao.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblVariacao.setText("Ficha de variação:");

        // Integer-only entry for ID_FICHA, shown only in variation mode, where the constructor
        // proposes the next free number for a new record.
        txtFicha.setDecimalFormat("");
        txtFicha.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtFicha.setIntegerOnly(true);
        txtFicha.setName("");

        pnlVariacao.setBackground(new Color(255, 255, 255));
        // A GridLayout with a nonzero row count ignores the column count, so the 19 components
        // added below are laid out in 3 rows of 7 columns, filled row by row in the order they are
        // added.
        pnlVariacao.setLayout(new GridLayout(3, 3));

        chkContrato.setBackground(new Color(255, 255, 255));
        chkContrato.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkContrato.setText("Contrato");
        pnlVariacao.add(chkContrato);

        chkFichaExtra.setBackground(new Color(255, 255, 255));
        chkFichaExtra.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkFichaExtra.setText("Ficha extra");
        pnlVariacao.add(chkFichaExtra);

        chkEmpenho.setBackground(new Color(255, 255, 255));
        chkEmpenho.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkEmpenho.setText("Empenho");
        pnlVariacao.add(chkEmpenho);

        chkReceita.setBackground(new Color(255, 255, 255));
        chkReceita.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkReceita.setText("Identificador de Receita");
        pnlVariacao.add(chkReceita);

        chkAplicacao.setBackground(new Color(255, 255, 255));
        chkAplicacao.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkAplicacao.setText("Aplicação");
        pnlVariacao.add(chkAplicacao);

        chkConvenio.setBackground(new Color(255, 255, 255));
        chkConvenio.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkConvenio.setText("Convênio");
        pnlVariacao.add(chkConvenio);

        // Transparent holder that pairs the Conta Contábil checkbox with its type combo, so both
        // share one cell of the grid.
        jPanel2.setOpaque(false);

        chkContaContabil.setBackground(new Color(255, 255, 255));
        chkContaContabil.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkContaContabil.setText("Conta Contábil:");

        txtTipoContaContabil.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The stored TIPO_CONTA_CONTABIL is the index into this list, not its text: Receitas is
        // index 8 and is saved as 8, Atos Potenciais is 15. Inserting or reordering entries
        // changes the meaning of every value already stored.
        txtTipoContaContabil.setModel(new DefaultComboBoxModel<>(new String[]{"Imóveis", "Móveis", "Débitos parcelados", "Baixa de estoque", "Baixa de consórcio", "Consignação ativa", "Consignação passiva", "Dívida ativa tributária", "Receitas", "Caixa e Bancos", "Despesas", "Estoque - Almoxarifado", "Ativo", "Passivo", "Planejamento e Orçamento", "Atos Potenciais"}));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel2Layout.createSequentialGroup()
                                .add(chkContaContabil)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtTipoContaContabil, 0, 35, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(chkContaContabil, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                .add(txtTipoContaContabil, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        pnlVariacao.add(jPanel2);

        chkFornecedor.setBackground(new Color(255, 255, 255));
        chkFornecedor.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkFornecedor.setText("Fornecedor");
        pnlVariacao.add(chkFornecedor);

        chkDomicilio.setBackground(new Color(255, 255, 255));
        chkDomicilio.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkDomicilio.setText("Domicílio Bancário");
        pnlVariacao.add(chkDomicilio);

        chkReferencia.setBackground(new Color(255, 255, 255));
        chkReferencia.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkReferencia.setText("Data de Referência");
        pnlVariacao.add(chkReferencia);

        chkDespesa.setBackground(new Color(255, 255, 255));
        chkDespesa.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkDespesa.setText("Identificador Despesa");
        pnlVariacao.add(chkDespesa);

        chkCadContrato.setBackground(new Color(255, 255, 255));
        chkCadContrato.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkCadContrato.setText("Cadastro de Contrato");
        pnlVariacao.add(chkCadContrato);

        chkFichaDespesa.setBackground(new Color(255, 255, 255));
        chkFichaDespesa.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkFichaDespesa.setText("Ficha de Despesa");
        pnlVariacao.add(chkFichaDespesa);

        chkProcesso.setBackground(new Color(255, 255, 255));
        chkProcesso.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkProcesso.setText("Processo");
        pnlVariacao.add(chkProcesso);

        chkAcertoSyriria.setBackground(new Color(255, 255, 255));
        chkAcertoSyriria.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkAcertoSyriria.setText("Acerto SYRIRIA");
        chkAcertoSyriria.setName("");
        pnlVariacao.add(chkAcertoSyriria);

        chkDadosDotacao.setBackground(new Color(255, 255, 255));
        chkDadosDotacao.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkDadosDotacao.setText("Dados Dotação");
        pnlVariacao.add(chkDadosDotacao);

        chkAcertoCorrente.setBackground(new Color(255, 255, 255));
        chkAcertoCorrente.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkAcertoCorrente.setText("Acerto Conta Corrente");
        pnlVariacao.add(chkAcertoCorrente);

        chkOrgaoRecebedor.setBackground(new Color(255, 255, 255));
        chkOrgaoRecebedor.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkOrgaoRecebedor.setText("Órgão Recebedor");
        pnlVariacao.add(chkOrgaoRecebedor);

        chkAto.setBackground(new Color(255, 255, 255));
        chkAto.setFont(new Font("Dialog", Font.PLAIN, 11));
        chkAto.setText("Ato");
        pnlVariacao.add(chkAto);

        // Ativo sits on the header row next to the event number, not in pnlVariacao, so it stays
        // visible when that panel is hidden.
        chkAtivo.setBackground(new Color(255, 255, 255));
        chkAtivo.setFont(new Font("Dialog", Font.PLAIN, 12));
        chkAtivo.setText("Ativo");

        // Center layout: event number, ficha and Ativo on one row, the event combo below it, then
        // the grid panel, which grows, and pnlVariacao at a fixed 120 pixels.
        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlGrid, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(pnlCentroLayout.createSequentialGroup()
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                        .add(pnlCentroLayout.createSequentialGroup()
                                                .addContainerGap()
                                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(lblCodigo)
                                                        .add(lblEvento))
                                                .addPreferredGap(LayoutStyle.UNRELATED)
                                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(pnlCentroLayout.createSequentialGroup()
                                                                .add(txtIdEvento, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(lblVariacao)
                                                                .addPreferredGap(LayoutStyle.RELATED)
                                                                .add(txtFicha, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE)

                                                                .add(18, 18, 18)
                                                                .add(chkAtivo)
                                                                .add(0, 0, Short.MAX_VALUE))
                                                        .add(txtEvento, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                        .add(pnlCentroLayout.createSequentialGroup()
                                                .add(10, 10, 10)
                                                .add(pnlVariacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCentroLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(txtIdEvento, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                        .add(lblCodigo)
                                        .add(lblVariacao)
                                        .add(txtFicha, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                        .add(chkAtivo))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(txtEvento, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                        .add(lblEvento))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlGrid, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlVariacao, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
        );

        // pnlCentro takes all space left over by the bottom bar.
        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));

        // Salvar & Fechar saves and closes, Salvar & Novo saves and resets the form for another
        // record; both go through salvarRegistro.
        btnSalvarFechar.setBackground(new Color(204, 204, 204));
        btnSalvarFechar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        // Cancelar rolls the transaction back and closes, discarding any header or item rows
        // already written in this session.
        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnSalvarNovo.setBackground(new Color(204, 204, 204));
        btnSalvarNovo.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo");
        btnSalvarNovo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", Font.PLAIN, 11));
        labAjuda1.setName("");
        labAjuda1.setOpaque(false);
        labAjuda1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        // Bottom bar: the three buttons on the left and the help link pushed to the right edge by
        // a stretchable gap.
        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 1003, Short.MAX_VALUE)
                        .add(pnlBaixoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(btnSalvarNovo)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnSalvarFechar)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
                pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlBaixoLayout.createSequentialGroup()
                                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(btnSalvarFechar)
                                        .add(btnCancelar)
                                        .add(btnSalvarNovo)
                                        .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // In the SOUTH position pnlBaixo gets only its preferred height and stays at the bottom
        // edge.
        add(pnlBaixo, BorderLayout.SOUTH);
    }

    private void txtCodigoKeyReleased(KeyEvent evt) {

    }

    /**
     * Runs when the account code field loses focus, and does its work only while txtConta is
     * empty. It clears 17 requirement checkboxes, ticks them again from the account's conta
     * corrente through selecionaChecks, then looks the name up with buscaConta. Once a name is
     * shown, editing the code and leaving the field changes nothing until txtConta is emptied.
     * chkOrgaoRecebedor, chkAto and chkAtivo keep their state here.
     */
    private void txtCodigoFocusLost(FocusEvent evt) {
        // mudando_valor stays raised while the lookup runs and is lowered at the end of the normal
        // path.
        mudando_valor = true;

        if (txtConta.getText().length() == 0) {

            chkAplicacao.setSelected(false);
            chkAcertoSyriria.setSelected(false);
            chkCadContrato.setSelected(false);
            chkContaContabil.setSelected(false);
            chkContrato.setSelected(false);
            chkConvenio.setSelected(false);
            chkDespesa.setSelected(false);
            chkDomicilio.setSelected(false);
            chkEmpenho.setSelected(false);
            chkFichaDespesa.setSelected(false);
            chkFichaExtra.setSelected(false);
            chkFornecedor.setSelected(false);
            chkProcesso.setSelected(false);
            chkReceita.setSelected(false);
            chkReferencia.setSelected(false);
            chkDadosDotacao.setSelected(false);
            chkAcertoCorrente.setSelected(false);
            // Picks the characters at the digit positions of the mask and skips the dots. The text
            // must be at least 17 characters long, or substring throws
            // StringIndexOutOfBoundsException.
            String cod = txtCodigo.getText().substring(0, 1) + txtCodigo.getText().substring(2, 3) + txtCodigo.getText().substring(4, 5) + txtCodigo.getText().substring(6, 7) + txtCodigo.getText().substring(8, 9) + txtCodigo.getText().substring(10, 12) + txtCodigo.getText().substring(13, 17);
            // cod holds the 11 digits without dots: 1.1.2.3.1.01.0002 gives 11231010002, the form
            // selecionaChecks compares with ID_PLANO.
            selecionaChecks(cod);
            // The key for buscaConta is produced by Util.desmascarar with the mask, not by the
            // substrings above.
            String codigo = Util.desmascarar("#.#.#.#.#.##.#### ", txtCodigo.getText());
            String nome[] = buscaConta(codigo);
            // buscaConta leaves the name null when no level 6 account matches in the current
            // exercise, which empties the field; names longer than 80 characters keep their first
            // 80.
            txtConta.setText(nome[0] == null ? "" : (nome[0].length() > 80) ? nome[0].substring(0, 80) : nome[0]);

        }
        mudando_valor = false;
    }

    /**
     * The five link handlers only call modeloTeclas, which routes to the item methods and checks
     * somenteLeitura itself.
     */
    private void lblRemoverMouseClicked(MouseEvent evt) {
        modeloTeclas.invocarRemover();
    }

    private void lblCancelarMouseClicked(MouseEvent evt) {
        modeloTeclas.invocarCancelar();
    }

    private void lblSalvarMouseClicked(MouseEvent evt) {
        modeloTeclas.invocarSalvar();
    }

    private void lblAlterarMouseClicked(MouseEvent evt) {
        modeloTeclas.invocarAlterar();
    }

    private void lblInserirMouseClicked(MouseEvent evt) {
        modeloTeclas.invocarInserir();
    }

    /**
     * Focus on the form goes straight to the account code, the first field to fill.
     */
    private void formFocusGained(FocusEvent evt) {
        txtCodigo.requestFocus();
    }

    /**
     * true: after a successful save the form is reset for another record instead of closing.
     */
    private void btnSalvarNovoActionPerformed(ActionEvent evt) {
        salvarRegistro(true);
    }

    /**
     * Discards the unsaved work and closes through cancelar.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        cancelar();
    }

    /**
     * false: after a successful save the form closes.
     */
    private void btnSalvarFecharActionPerformed(ActionEvent evt) {
        salvarRegistro(false);
    }

    /**
     * Opens the module's help page through Util.abrirURL.
     */
    private void labAjuda1MouseClicked(MouseEvent evt) {
        Util.abrirURL("http://help.example/helpwiki/index.php/Contabilidade/Cadastro de Eventos Contábeis");
    }

    private void txtOcorrenciaActionPerformed(ActionEvent evt) {

    }

    /**
     * Skipped while iniciando is true, since the combo fires while preencherTipoEvento fills it
     * and while the constructor preselects VAR; iniciarCadastro calls viewCredito itself once the
     * list is ready.
     */
    private void txtEventoActionPerformed(ActionEvent evt) {
        if(!iniciando){
            viewCredito();
        }
    }

    /**
     * Variáveis
     */
    private boolean iniciandoTabela = false;
    /**
     * True from field initialisation until the end of the constructor and again inside
     * novoRegistro; it gates txtEventoActionPerformed.
     */
    private boolean iniciando = true;
    /**
     * Numeric part of the event key, parsed from the key in iniciarCadastro or generated by
     * gerarChave. Item SQL and preencherTabelaItem read it.
     */
    private int id_evento;
    /**
     * Set true by novoRegistro and false once permitirCadastroItem has inserted the header row.
     */
    private boolean inserindoPrimeiroItem;
    /**
     * Copied from isInsercao at the end of the constructor and set true again by novoRegistro.
     */
    private boolean inserindo;
    private boolean mudando_valor = false;
    /**
     * Variation mode: shows the ficha and pnlVariacao, hides the event number and locks the event
     * code to VAR.
     */
    private boolean variacao;
    /**
     * ID_REGPLANO of the header account, resolved from txtCodigo at level 6 of the current
     * exercise before each header insert or update.
     */
    private CampoValor campoId_regplano;

    /**
     * Registered first in iniciarCadastro, so getCampoInterno(0) in salvarRegistro is this same
     * field.
     */
    private CampoValor campoId_evento;
    private CampoValor campoId_ficha;
    private CampoValor campoExercicio;
    /**
     * The REQUER_ and ACERTO_ fields, ORGAO_RECEBEDOR and ATIVO are CHAR flags holding S or N.
     * salvarRegistro writes them from the checkboxes; preencherCampos ticks a checkbox only when
     * the value is exactly S, so null and N both leave it unticked.
     */
    private CampoValor campoRequer_contrato;
    private CampoValor campoRequer_referencia;
    private CampoValor campoRequer_ficha_despesa;
    private CampoValor campoRequer_fornecedor;
    private CampoValor campoRequer_ficha_extra;
    private CampoValor campoRequer_empenho;
    private CampoValor campoRequer_conta_contabil;
    private CampoValor campoRequer_receita;
    private CampoValor campoRequer_despesa;
    private CampoValor campoRequer_aplicacao;
    private CampoValor campoRequer_convenio;
    private CampoValor campoRequer_domicilio;
    /**
     * Integer column holding the txtTipoContaContabil index, -1 when nothing is selected.
     */
    private CampoValor campoTipo_conta_contabil;
    private CampoValor cadastro_contrato;
    private CampoValor campoRequer_processo;
    private CampoValor campoAcerto_syriria;
    private CampoValor campoDados_dotacao;
    private CampoValor campoAcerto_conta_corrente;
    private CampoValor campoOrgao_recebedor;
    private CampoValor campoAtivo;
    private CampoValor campoAto;

    /**
     * valorChavePrimaria is null for a new record, otherwise the pair ID_EVENTO and TIPO_EVENTO as
     * strings. initComponents must run before any combo is filled, and iniciarCadastro needs the
     * combos filled because it ends in viewCredito. The variation block runs after
     * iniciarCadastro, so its VAR preselection replaces the event selection made before it.
     */
    public EventoContabilCad(Acesso acesso, String valorChavePrimaria[], boolean variacao) {
        super(acesso);

        this.acesso = acesso;
        this.variacao = variacao;
        initComponents();
        preencherCredito();
        preencherTipoCredito();
        // In variation mode the ficha takes the place of the event number on the header row.
        txtFicha.setVisible(variacao);
        lblVariacao.setVisible(variacao);
        txtIdEvento.setVisible(!variacao);
        lblCodigo.setVisible(!variacao);
        iniciarCadastro(valorChavePrimaria);
        // Hidden by default and shown again just below only in variation mode.
        pnlVariacao.setVisible(false);

        if (variacao) {
            pnlVariacao.setVisible(true);
            if (valorChavePrimaria == null) {
                try {
                    // The next ficha for a new variation record is the largest ID_FICHA plus one.
                    // An empty table yields SQL NULL, which getInt reads as 0, so the proposal is
                    // 1; with 41 as the largest it proposes 42.
                    String sql = "select max(id_ficha) from CONTABIL_EVENTO";
                    ResultSet rs = getTransacao().createStatement().executeQuery(sql);
                    if (rs.next()) {
                        txtFicha.setText(rs.getInt(1) + 1 + "");
                    }
                    rs.getStatement().close();

                } catch (SQLException ex) {
                    // A failed query is only logged; the ficha field stays empty, and
                    // salvarRegistro later shows the ficha message for it.
                    Logger.getLogger(EventoContabilCad.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
            // Variation records are fixed to the code VAR, and the combo is disabled so the user
            // cannot change it.
            Valor valor = new Valor();
            valor = new Valor();
            valor.setAlias("VARIAÇÃO PATRIMONIAL");
            valor.setValor("VAR");
            txtEvento.setSelectedItem(valor);
            txtEvento.setEnabled(false);
        }

        // Construction is over, so from now on combo events reach viewCredito.
        iniciando = false;
        inserindo = isInsercao();
    }

    /**
     * Looks up the CONTA_CORRENTE code of account cod at level 6 in the current exercise and ticks
     * the requirement checkboxes mapped to that code. It only selects boxes and never clears one,
     * so a caller wanting a fresh set clears them first, as txtCodigoFocusLost does. salvarItem
     * calls it without clearing, adding the debit account's requirements to those already ticked.
     * When no row matches, nothing changes.
     */
    private void selecionaChecks(String cod) {
        // Marca os requisitos do evento conforme a conta corrente da conta contábil

        int contaCorrente = 0;

        // The query goes through acesso.newQuery, not through the form's transaction.
        String aux = "";
        String sql = "select CONTA_CORRENTE from contabil_plano_conta cpc\n"
                + "where cpc.id_exercicio = " + Global.exercicio + "\n"
                + "and cpc.id_plano = " + Util.quotarStr(cod) + "\n"
                + "and cpc.nivel = 6";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            aux = qry.getString("CONTA_CORRENTE");
            // Util.extrairInteiro turns the text into an int. Codes without a branch below, such
            // as 0, 13, 32 or anything above 35, select nothing.
            contaCorrente = Util.extrairInteiro(aux);

            // Each code maps to a fixed set of boxes: code 6 ticks Receita, Aplicação and Data de
            // Referência, code 35 ticks Aplicação, Referência, Fornecedor and Contrato, and the
            // groups 9 to 11, 14 to 17, 19 to 21 and 26 to 29 all tick Empenho.
            if (contaCorrente == 1) {
                chkAplicacao.setSelected(true);
            }
            if (contaCorrente == 2) {
                chkDomicilio.setSelected(true);
            }
            if (contaCorrente == 3) {
                chkFornecedor.setSelected(true);
            }
            if (contaCorrente == 4) {
                chkReceita.setSelected(true);
            }
            if (contaCorrente == 5) {
                chkReceita.setSelected(true);
                chkAplicacao.setSelected(true);
            }
            if (contaCorrente == 6) {
                chkReceita.setSelected(true);
                chkAplicacao.setSelected(true);
                chkReferencia.setSelected(true);
            }
            if (contaCorrente == 7) {
                // Codes 7, 8 and 31 all tick Ficha de Despesa.
                chkFichaDespesa.setSelected(true);
            }
            if (contaCorrente == 8) {
                chkFichaDespesa.setSelected(true);
            }
            if (contaCorrente == 9) {
                chkEmpenho.setSelected(true);
            }
            if (contaCorrente == 10) {
                chkEmpenho.setSelected(true);
            }
            if (contaCorrente == 11) {
                chkEmpenho.setSelected(true);
            }
            if (contaCorrente == 12) {
                chkReferencia.setSelected(true);
                chkAplicacao.setSelected(true);
            }
            if (contaCorrente == 14) {
                chkEmpenho.setSelected(true);
            }
            if (contaCorrente == 15) {
                chkEmpenho.setSelected(true);
            }
            if (contaCorrente == 16) {
                chkEmpenho.setSelected(true);
            }
            if (contaCorrente == 17) {
                chkEmpenho.setSelected(true);
            }
            if (contaCorrente == 18) {
                chkReceita.setSelected(true);
                chkReferencia.setSelected(true);
            }
            if (contaCorrente == 19) {
                chkEmpenho.setSelected(true);
            }
            if (contaCorrente == 20) {
                chkEmpenho.setSelected(true);
            }
            if (contaCorrente == 21) {
                chkEmpenho.setSelected(true);
            }
            // Codes 22, 23 and 24 all tick Convênio.
            if (contaCorrente == 22) {
                chkConvenio.setSelected(true);
            }
            if (contaCorrente == 23) {
                chkConvenio.setSelected(true);
            }
            if (contaCorrente == 24) {
                chkConvenio.setSelected(true);
            }
            if (contaCorrente == 25) {
                chkContrato.setSelected(true);
            }
            if (contaCorrente == 26) {
                chkEmpenho.setSelected(true);
            }
            if (contaCorrente == 27) {
                chkEmpenho.setSelected(true);
            }
            if (contaCorrente == 28) {
                chkEmpenho.setSelected(true);
            }
            if (contaCorrente == 29) {
                chkEmpenho.setSelected(true);
            }
            // Code 30 ticks Órgão Recebedor, a box txtCodigoFocusLost does not clear beforehand.
            if (contaCorrente == 30) {
                chkOrgaoRecebedor.setSelected(true);

            }
            if (contaCorrente == 31) {
                chkFichaDespesa.setSelected(true);
            }
            if (contaCorrente == 33) {
                chkAplicacao.setSelected(true);
                chkReferencia.setSelected(true);
                chkOrgaoRecebedor.setSelected(true);

            }
            if (contaCorrente == 34) {
                chkAplicacao.setSelected(true);
                chkReferencia.setSelected(true);
            }
            if (contaCorrente == 35) {
                chkAplicacao.setSelected(true);
                chkReferencia.setSelected(true);
                chkFornecedor.setSelected(true);
                chkContrato.setSelected(true);
            }

            return;
        }
    }

    /**
     * Fills txtTipo with the six credit types, each a Valor holding a one-digit code and a label,
     * in the order 1, 4, 2, 5, 3, 6 so each type sits next to its annulment. It also empties
     * txtEvento, which preencherTipoEvento refills later from iniciarCadastro.
     */
    private void preencherCredito() {
        txtEvento.removeAllItems();
        Valor valor = new Valor();

        valor.setAlias("01 - Q.D.D.");
        valor.setValor("1");
        txtTipo.addItem(valor);

        valor = new Valor();

        valor.setAlias("04 - Q.D.D. Anulação");
        valor.setValor("4");
        txtTipo.addItem(valor);

        valor = new Valor();

        valor.setAlias("02 - ESPECIAL");
        valor.setValor("2");
        txtTipo.addItem(valor);

        valor = new Valor();

        valor.setAlias("05 - ESPECIAL Anulação");
        valor.setValor("5");
        txtTipo.addItem(valor);

        valor = new Valor();

        valor.setAlias("03 - EXTRAORDINÁRIO");
        valor.setValor("3");
        txtTipo.addItem(valor);

        valor = new Valor();

        valor.setAlias("06 - EXTRAORDINÁRIO Anulação");
        valor.setValor("6");
        txtTipo.addItem(valor);



        // No default credit type: -1 leaves the combo unselected until the user picks one.
        txtTipo.setSelectedIndex(-1);
    }

    /**
     * Fills txtOcorrencia from CONTABIL_TIPO_CREDITO. Each row becomes a Valor whose label is the
     * id formatted to two digits, a dash and the name, so id 3 shows as 03 followed by the name,
     * and whose value is the id as text.
     */
    private void preencherTipoCredito() {
        String sql = "SELECT ID_TIPOCRED, NOME FROM CONTABIL_TIPO_CREDITO";
        Vector tiposCredito = new Vector();
        acesso.getMatrizPura(sql, tiposCredito);

        for (int i = 0; i < tiposCredito.size(); i++) {
            Object[] registro = (Object[]) tiposCredito.get(i);
            Valor valor = new Valor();
            valor.setAlias(Util.formatar("00", registro[0]) + " - " + registro[1]);
            valor.setValor(Util.extrairStr(registro[0]));

            txtOcorrencia.addItem(valor);
        }

        // This combo also starts unselected.
        txtOcorrencia.setSelectedIndex(-1);
    }

    /**
     * Returns a two-element array with the NOME and NATUREZA of the level 6 account whose ID_PLANO
     * equals id in the current exercise. Both elements stay null when no row matches, which
     * callers treat as an unknown account. Callers pass the unmasked code. Any exception,
     * SQLException included, is rethrown as a RuntimeException.
     */
    private String[] buscaConta(String id) {
        //Busca Conta
        String out[] = new String[2];
        try {

            ResultSet qry = super.getTransacao().createStatement().executeQuery("select P.NOME, P.NATUREZA from CONTABIL_PLANO_CONTA P where p.ID_EXERCICIO = " + Global.exercicio + " and NIVEL = 6 and P.ID_PLANO = " + Util.quotarStr(id));

            if (qry.next()) {
                out[0] = qry.getString(1);
                out[1] = qry.getString(2);
            }
            return out;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Fills txtEvento with the fixed list of event types, each a Valor whose value is a
     * three-character code and whose label is the description, then rebuilds the combo sorted by
     * code. The order of the addItem calls below therefore does not decide what the user sees. A
     * new event type needs one more block before the sort.
     */
    private void preencherTipoEvento() {
        txtEvento.removeAllItems();
        Valor valor = new Valor();
        valor.setAlias("ABERTURA DE EXERCICIOS - ABE");
        valor.setValor("ABE");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("ALIENAÇÃO DE BENS - GANHO - ALG");
        valor.setValor("ALG");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("ALIENAÇÃO DE BENS - PERDA - ALP");
        valor.setValor("ALP");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("ANULAÇÃO DE EMPENHOS ORÇAMENTÁRIOS - EOA");
        valor.setValor("EOA");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("ADIANTAMENTOS - ADI");
        valor.setValor("ADI");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("ADIANTAMENTOS DEVOLVIDOS - ADD");
        valor.setValor("ADD");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("ADIANTAMENTOS APROPRIAÇÃO DE DESPESA - AAD");
        valor.setValor("AAD");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("ADIANTAMENTOS UTILIZADOS - ADU");
        valor.setValor("ADU");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("APLICAÇÃO EDUCAÇÃO - RPE");
        valor.setValor("RPE");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("ARRECADAÇÃO DIVIDA ATIVA TRIBUTARIAS - CONCOMITANTE - ADA");
        valor.setValor("ADA");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("ARRECADAÇÃO DIVIDA ATIVA NAO TRIBUTARIAS - CONCOMITANTE - ADN");
        valor.setValor("ADN");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("AUXÍLIO, SUBVENÇÃO E CONTRIBUIÇÃO CONCESSÃO ASS. C - ACC");
        valor.setValor("ACC");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("AUXÍLIO, SUBVENÇÃO E CONTRIBUIÇÃO RECEBIDO ASS. C - ASC");
        valor.setValor("ASC");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("CONTRATO ASSINATURA ALUGUEL - CAA");
        valor.setValor("CAA");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("CONTRATOS DE ALUGUÉIS - CTA");
        valor.setValor("CTA");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("CONTRATO ASSINATURA EMPRESTIMOS CONCEDIDOS - CAE");
        valor.setValor("CAE");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("CONTRATO ASSINATURA TERMO PARCERIA - TEM");
        valor.setValor("TEM");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("CONTRATO TERMO PARCERIA - TEB");
        valor.setValor("TEB");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("CONTRATOS EMPRESTIMOS CONCEDIDOS - CTE");
        valor.setValor("CTE");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("CONTRATOS DE CONVENIOS - CTV");
        valor.setValor("CTV");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("CONTRATO ASSINATURA DE BENS - CAB");
        valor.setValor("CAB");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("CONTRATOS DE FORNECIMENTO DE BENS - CTB");
        valor.setValor("CTB");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("CONTRATO ASSINATURA GESTÃO - CAG");
        valor.setValor("CAG");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("CONTRATO ASSINATURA SERVIÇO - CAS");
        valor.setValor("CAS");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("CONTRATOS ASSSINATURA SERVIÇOS E MATERIAIS - CAM");
        valor.setValor("CAM");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("CONTRATOS DE FORNECIMENTO DE SERVIÇOS - CTS");
        valor.setValor("CTS");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("CONTRATO ASSINATURA PARCELAMENTO - CAP");
        valor.setValor("CAP");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("CONTRATOS DE PARCELAMENTOS - CTP");
        valor.setValor("CTP");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("CONTRATOS DE OPERAÇÕES DE CRÉDITO - COP");
        valor.setValor("COP");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("CONTRATOS DE SEGUROS - CSS");
        valor.setValor("CSS");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("CONTRATOS DE SERVIÇOS E MATERIAIS - CSM");
        valor.setValor("CSM");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("CONSIGNAÇÃO RETENÇÃO - CONCOMITANTE PGTO EXTRA - COS");
        valor.setValor("COS");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("CONVENIOS AUXILIOS E SUBVENCOES - COV");
        valor.setValor("COV");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("CRÉDITOS ADICIONAIS - CRE");
        // CRE is the only code for which viewCredito shows the credit-type and resources combos.
        valor.setValor("CRE");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("DEVOLUÇÃO DEPÓSITOS E CAUÇÕES - DDC");
        valor.setValor("DDC");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("DEVOLUÇÃO DE RECURSOS PREFEITURA - DRP");
        valor.setValor("DRP");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("DEVOLUÇÃO DE RECURSOS CAMARA - DRC");
        valor.setValor("DRC");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("EM LIQUIDAÇÃO ORÇAMENTÁRIA - ELO");
        valor.setValor("ELO");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("EM LIQUIDAÇÃO RESTOS - ELR");
        valor.setValor("ELR");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("EMPENHOS COM PRÉ-EMPENHO - EMP");
        valor.setValor("EMP");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("EMPENHOS COM PRÉ-EMPENHO - ANULAÇÃO - EPA");
        valor.setValor("EPA");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("EMPENHOS ORÇAMENTÁRIOS - EMO");
        valor.setValor("EMO");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("EMPENHOS REFORÇO - SEM PRÉ-EMPENHO - ESP");
        valor.setValor("ESP");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("EMPENHOS REFORÇO - COM PRÉ-EMPENHO - ECP");
        valor.setValor("ECP");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("EMPENHOS RESERVA DE DOTAÇÃO - ERD");
        valor.setValor("ERD");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("EXCESSO DE ARRECADAÇÃO - ANULAÇÃO - CRA");
        valor.setValor("CRA");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("FIXAÇÃO ORÇAMENTARIA DA DESPESA - FOD");
        valor.setValor("FOD");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("INCORPORAÇÃO DE OBRAS E INSTALAÇÕES - INC");
        valor.setValor("INC");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("LIQUIDAÇÃO ORÇAMENTÁRIAS - LEO");
        valor.setValor("LEO");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("LIQUIDAÇÃO DE PRÉ LIQUIDAÇÃO - PLO");
        valor.setValor("PLO");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("LIQUIDAÇÃO DE PRÉ LIQUIDAÇÃO DE RESTO - PLR");
        valor.setValor("PLR");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("LPA - ANULAÇÃO LIQUIDAÇÃO DE PRÉ LIQUIDAÇÃO DE RESTO ");
        valor.setValor("LPA");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("LIQUIDAÇÃO DE RESTOS A PAGAR - PROCESSADOS - LRP");
        valor.setValor("LRP");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("LIQUIDAÇÃO DE RESTOS A PAGAR - NÃO PROCESSADOS - LRN");
        valor.setValor("LRN");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("LRA - ANULAÇÃO LIQUIDAÇÃO DE RESTOS A PAGAR - NÃO PROCESSADOS ");
        valor.setValor("LRA");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("CONTRATO ASSINATURA OUTRO TERCEIRO - CAO");
        valor.setValor("CAO");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("OUTROS CONTRATOS COM TERCEIROS - CTO");
        valor.setValor("CTO");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("OUTROS CONVENIOS RECEBIDOS - REMUNERAÇÃO DE APLICAÇÃO - COR");
        valor.setValor("COR");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("OUTROS AUXILIOS, SUBVENÇÕES, CONTRIBUIÇÕES RECEBIDOS - REMUNERAÇÃO - SAR");
        valor.setValor("SAR");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("OUTROS CONVÊNIOS CONCEDIDOS - COC");
        valor.setValor("COC");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("OUTROS CONVÊNIOS CONCEDIDOS ASS. C - OCC");
        valor.setValor("OCC");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("OUTROS CONVÊNIOS RECEBIDO ASS. C - OCR");
        valor.setValor("OCR");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("PAGAMENTOS ORÇAMENTÁRIOS - PGO");
        valor.setValor("PGO");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("PAGAMENTOS EXTRA ORÇAMENTÁRIOS - PEE");
        valor.setValor("PEE");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("PAGAMENTOS EXTRA ORÇAMENTÁRIOS - RETENÇÕES - PGE");
        valor.setValor("PGE");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("PAGAMENTOS EXTRA ORÇAMENTÁRIOS SEM ORIGEM TRANSF DISP. EXTRA - TDE");
        valor.setValor("TDE");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("PAGAMENTOS DE RESTOS A PAGAR - PGR");
        valor.setValor("PGR");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("PAGAMENTO DE RESTOS A PAGAR NÃO PROCESSADOS - CONCOMITANTE - PRN");
        valor.setValor("PRN");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("PAGAMENTO DE RESTOS A PAGAR PROCESSADOS  - CONCOMITANTE - PRP");
        valor.setValor("PRP");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("PARCELAMENTO DE DIVIDA - BAIXA - PDL");
        valor.setValor("PDL");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("PREVISÃO ADICIONAL DA DESPESA - PAD");
        valor.setValor("PAD");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("PREVISÃO REDUTORA DA DESPESA - PED");
        valor.setValor("PED");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("PREVISÃO ADICIONAL DA RECEITA - PAR");
        valor.setValor("PAR");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("PREVISÃO INICIAL DA RECEITA - PIR");
        valor.setValor("PIR");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("PREVISÃO ADICIONAL DE REDUTORES DA RECEITA - PDR");
        valor.setValor("PDR");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("PREVISÃO INICIAL REDUTORES DA RECEITA - PRR");
        valor.setValor("PRR");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("PREVISÃO INICIAL RENUNCIA DE RECEITA - RRP");
        valor.setValor("RRP");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("PREVISÃO INICIAL RESTITUIÇÃO DE RECEITA - PRS");
        valor.setValor("PRS");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("PREVISÃO TRANSFERENCIAS A CONCEDER - PTC");
        valor.setValor("PTC");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("PREVISÃO TRANSFERENCIAS A RECEBER - PTR");
        valor.setValor("PTR");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("PREVISÃO TRANSFERENCIAS CONCEDIDA ADICIONAL - PCA");
        valor.setValor("PCA");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("PREVISÃO TRANSFERENCIAS CONCEDIDA REDUÇÃO - PCE");
        valor.setValor("PCE");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("PREVISÃO TRANSFERENCIAS RECEBIDA REDUÇÃO - PTE");
        valor.setValor("PTE");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("PREVISÃO TRANSFERENCIAS RECEBER ADICIONAL - PRA");
        valor.setValor("PRA");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("PREVISÃO TRANSFERENCIAS RECEBER REDUÇÃO - PRE");
        valor.setValor("PRE");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("QUITAÇÃO DE CONVENIO - RECEBIDOS QCE");
        valor.setValor("QCE");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("QUITAÇÃO DE CONVENIO - CONCEDIDOS - QCO");
        valor.setValor("QCO");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("QUITAÇÃO DE CONVENIO - AUXILIOS QEA");
        valor.setValor("QEA");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("QUITAÇÃO DE CONVENIO - RECEBIMENTOS - QCR");
        valor.setValor("QCR");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("QUADRO DETALHAMENTO DESPESA - ACRÉSCIMO - QDA");
        valor.setValor("QDA");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("QUADRO DETALHAMENTO DESPESA - DECRÉSCIMOS - QDD");
        valor.setValor("QDD");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("QUITAÇÃO DE CONVENIO - CONCESSÃO - QCC");
        valor.setValor("QCC");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("RECEITAS EXTRA ORÇAMENTÁRIAS - REE");
        valor.setValor("REE");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("RECEITAS EXTRA ORÇAMENTÁRIAS ANULADAS DE RETENÇÕES - REA");
        valor.setValor("REA");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("RECEITAS ORÇAMENTÁRIAS - REO");
        valor.setValor("REO");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("RECEITAS ORÇAMENTÁRIAS - RECOLHIDA POR COMPETÊNCIA - ROC");
        valor.setValor("ROC");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("RECEITAS ORÇAMENTÁRIAS - REDUTORES - ROR");
        valor.setValor("ROR");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("RECEITAS ORÇAMENTÁRIAS - RESTITUIÇÃO - RES");
        valor.setValor("RES");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("RECEBIMENTO DE CONVENIOS - CON");
        valor.setValor("CON");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("RECEBIMENTO DE AUXÍLIO SUBVENÇÃO CONTRIBUIÇÃO - ASR");
        valor.setValor("ASR");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("RESERVA DE DOTAÇÃO ORÇAMENTÁRIA - RDO");
        valor.setValor("RDO");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("RESERVA DE DOTAÇÃO ORÇAMENTÁRIA ANULA- RDA");
        valor.setValor("RDA");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("RETENÇÕES - CONCOMITANTE AO PAGAMENTO - RED");
        valor.setValor("RED");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("RETENÇÕES - LIQUIDAÇÃO - RET");
        valor.setValor("RET");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("RETENÇÕES - ANULAÇÃO - RTA");
        valor.setValor("RTA");
        txtEvento.addItem(valor);

        // RED appears a second time here with the same label, so after the sort below the combo
        // holds two RED entries side by side.
        valor = new Valor();
        valor.setAlias("RETENÇÕES - CONCOMITANTE AO PAGAMENTO - RED");
        valor.setValor("RED");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("RETENÇÕES - LIQUIDAÇÃO RESTOS - RER");
        valor.setValor("RER");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("RETENÇÕES ORÇAMENTÁRIAS EM EMPENHOS EXTRA - ROE");
        valor.setValor("ROE");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("RETENÇÕES - PAGAMENTO - REP");
        valor.setValor("REP");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("RETENÇÕES - LIQUIDACAO - REL");
        valor.setValor("REL");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("RECEITA TRANSFERÊNCIA DUODÉCIMO - RTD");
        valor.setValor("RTD");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("RECEITA TRANSFERÊNCIA DEVOLUCAO DUODÉCIMO - RDD");
        valor.setValor("RDD");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("DEVOLUÇÃO CÂMARA REF. ANULAÇÃO DE RESTOS A PAGAR - TCR");
        valor.setValor("TCR");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("DEVOLUÇÃO PREFEITURA REF. ANULAÇÃO DE RESTOS A PAGAR  - TPR");
        valor.setValor("TPR");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("TRANSFERENCIA DE RESTOS A PAGAR INSCRITOS - NÃO PROCESSADOS - TR1");
        valor.setValor("TR1");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("TRANSFERENCIA DE RESTOS A PAGAR INSCRITOS - PROCESSADOS - TR2");
        valor.setValor("TR2");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("TRANSFERENCIA DE SALDO BANCARIO - TRS");
        valor.setValor("TRS");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("TRANSFERENCIA DUODÉCIMO PREFEITURA - TDP");
        valor.setValor("TDP");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("TRANSFERENCIA DUODÉCIMO CÂMARA - TDC");
        valor.setValor("TDC");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("TRANSFERENCIA FINANCEIRA - TRF");
        valor.setValor("TRF");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("TRANSFERENCIA - INTERVENIÊNCIA PASSIVA - TIP");
        valor.setValor("TIP");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("TRANSFERENCIA - INTERVENIÊNCIA ATIVA - TIA");
        valor.setValor("TIA");
        txtEvento.addItem(valor);

        // For TPP, TPI, TRP and TRI the label is the bare code.
        valor = new Valor();
        valor.setAlias("TPP");
        valor.setValor("TPP");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("TPI");
        valor.setValor("TPI");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("TRP");
        valor.setValor("TRP");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("TRI");
        valor.setValor("TRI");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("TRANSFERENCIA DECENDIAL EDUCACAO - TRE");
        valor.setValor("TRE");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("TRANSFERÊNCIA BANCÁRIA - RECURSOS - TRR");
        valor.setValor("TRR");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("VARIAÇÃO PATRIMONIAL - VAR");
        // VAR is the code the constructor preselects and locks in variation mode.
        valor.setValor("VAR");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("QUITAÇÃO SUBVENÇÃO - CONCEDIDO - QCS");
        valor.setValor("QCS");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("CONTRATOS ASSINATURA PERMISSÃO E CONCESSÃO - APC");
        valor.setValor("APC");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("CONTRATOS DE CONSÓRCIOS - CAC");
        valor.setValor("CAC");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("ANULAÇÃO PAGAMENTO - PGA");
        valor.setValor("PGA");
        txtEvento.addItem(valor);

        valor = new Valor();
        valor.setAlias("ANULAÇÃO LIQUIDAÇÃO - LEA");
        valor.setValor("LEA");
        txtEvento.addItem(valor);

        //Ordena os eventos pelo código
        HashMap<String, String> listaAux = new HashMap<String, String>();
        List<String> listaValor = new ArrayList<String>();

        // listaAux maps each code to its label, while listaValor keeps every code, repeats
        // included; when a code repeats, the map keeps the label added last.
        for (int i = 0; i < txtEvento.getItemCount(); i++) {
            listaAux.put((String) ((Valor) txtEvento.getItemAt(i)).getValor(), ((Valor) txtEvento.getItemAt(i)).getAlias());
            listaValor.add((String) ((Valor) txtEvento.getItemAt(i)).getValor());
        }
        // Natural String order, in which digits sort before letters: TR1 and TR2 come before TRE,
        // TRF and TRI, and AAD ends up first.
        Collections.sort(listaValor);

        // Emptying the combo clears its selection; when the first sorted item goes into the empty
        // model the combo selects it, so AAD becomes the default event for a new record.
        txtEvento.removeAllItems();

        for (int j = 0; j < listaValor.size(); j++) {

            String aux = listaAux.get(listaValor.get(j));

            // Each entry is rebuilt from the code and its label, passed in that order.
            txtEvento.addItem(new Valor(listaValor.get(j), aux));
        }

    }

    /**
     * Configures the ModeloCadastro base: table CONTABIL_EVENTO with the key ID_EVENTO plus
     * TIPO_EVENTO, the panel whose fields it handles, and one internal field per extra column. It
     * then fills the event list, builds the item grid and either starts an insert or loads the
     * existing record. super.setValor is called directly, so the integer check of the overriding
     * setValor does not run here; Integer.parseInt below checks the first key part instead.
     */
    private void iniciarCadastro(String valorChavePrimaria[]) {
        super.setTabela("CONTABIL_EVENTO");
        super.getChavePrimaria().addCampo("ID_EVENTO", Types.INTEGER, null);
        super.getChavePrimaria().addCampo("TIPO_EVENTO", Types.CHAR, null);
        super.setValor(valorChavePrimaria);

        super.addContainer(pnlCentro);

        // Registered first, so it is internal field 0, which salvarRegistro sets through
        // getCampoInterno(0).
        campoId_evento = super.addCampoInterno("ID_EVENTO", Types.INTEGER, null);

        campoId_regplano = super.addCampoInterno("ID_REGPLANO", Types.INTEGER, null);
        campoId_ficha = super.addCampoInterno("ID_FICHA", Types.INTEGER, null);
        campoExercicio = super.addCampoInterno("ID_EXERCICIO", Types.INTEGER, null);
        // Three fields are named unlike their columns: campoRequer_contrato is
        // REQUER_CONTRATO_FORNECEDOR, cadastro_contrato is REQUER_CAD_CONTRATO and campoAto is
        // REQUER_DECRETO.
        campoRequer_aplicacao = addCampoInterno("REQUER_APLICACAO", Types.CHAR, null);
        campoRequer_conta_contabil = addCampoInterno("REQUER_CONTA_CONTABIL", Types.CHAR, null);
        campoRequer_contrato = addCampoInterno("REQUER_CONTRATO_FORNECEDOR", Types.CHAR, null);
        campoRequer_fornecedor = addCampoInterno("REQUER_FORNECEDOR", Types.CHAR, null);
        cadastro_contrato = addCampoInterno("REQUER_CAD_CONTRATO", Types.CHAR, null);
        campoRequer_domicilio = addCampoInterno("REQUER_DOMICILIO", Types.CHAR, null);
        campoRequer_empenho = addCampoInterno("REQUER_EMPENHO", Types.CHAR, null);
        campoRequer_ficha_extra = addCampoInterno("REQUER_FICHA_EXTRA", Types.CHAR, null);
        campoRequer_receita = addCampoInterno("REQUER_RECEITA", Types.CHAR, null);
        campoRequer_despesa = addCampoInterno("REQUER_DESPESA", Types.CHAR, null);
        campoRequer_convenio = addCampoInterno("REQUER_CONVENIO", Types.CHAR, null);
        campoTipo_conta_contabil = addCampoInterno("TIPO_CONTA_CONTABIL", Types.INTEGER, null);
        campoRequer_referencia = addCampoInterno("REQUER_REFERENCIA", Types.CHAR, null);
        campoRequer_ficha_despesa = addCampoInterno("REQUER_FICHA_DESPESA", Types.CHAR, null);
        campoRequer_processo = addCampoInterno("REQUER_PROCESSO", Types.CHAR, null);
        campoAcerto_syriria = addCampoInterno("ACERTO_SYRIRIA", Types.CHAR, null);
        campoDados_dotacao = addCampoInterno("REQUER_DADOSDOTACAO", Types.CHAR, null);
        campoAcerto_conta_corrente = addCampoInterno("ACERTO_CONTA_CORRENTE", Types.CHAR, null);
        campoOrgao_recebedor = addCampoInterno("ORGAO_RECEBEDOR", Types.CHAR, null);
        campoAtivo = addCampoInterno("ATIVO", Types.CHAR, null);
        campoAto = addCampoInterno("REQUER_DECRETO", Types.CHAR, null);
        // Event list first, then the grid: preencherCampos below fills the grid, so iniciarTabela
        // must have created eddyModel and tblItem before it.
        preencherTipoEvento();
        iniciarTabela();

        if (valorChavePrimaria == null) {
            operacao = ModeloCadastro.TipoOperacao.insercao;
        } else {
            // An existing key sets id_evento from its first part, which preencherTabelaItem needs,
            // before the record is loaded with travarRegistro true.
            id_evento = Integer.parseInt(valorChavePrimaria[0].toString());
            preencherCampos(true);
        }

        // Runs last, so the credit fields match the event selected after loading, or the default
        // first code for a new record.
        viewCredito();

    }

    /**
     * Loads the record into the form. The account code first receives the key's first part and is
     * then replaced by the ID_PLANO of the stored ID_REGPLANO in the current exercise. After the
     * base call, the item grid is filled and each flag checkbox is ticked only for a stored S.
     * operacao becomes alteracao, so the next header save is an UPDATE.
     */
    @Override
    public void preencherCampos(boolean travarRegistro) {
        txtCodigo.setText(getValor()[0]);
        // The internal fields read below are used only after this base call.
        super.preencherCampos(travarRegistro);
        operacao = ModeloCadastro.TipoOperacao.alteracao;
        // campoId_regplano is read with toString, so it must already hold a value when this line
        // runs.
        String sql = "select ID_PLANO from CONTABIL_PLANO_CONTA where ID_EXERCICIO = " + Global.exercicio + " and ID_REGPLANO = " + campoId_regplano.getValor().toString();
        ResultSet rs = null;
        try {
            rs = getTransacao().createStatement().executeQuery(sql);
            rs.next();
            txtCodigo.setText(rs.getString(1));
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        // In variation mode a missing ID_FICHA only warns; the ficha field is left as it was.
        if (variacao) {
            if (campoId_ficha.getValor() != null) {
                txtFicha.setText(campoId_ficha.getValor().toString());
            } else {
                Util.mensagemAlerta("Digite uma ficha!");
            }
        }

        // Needs id_evento and getValor() already set, as iniciarCadastro and permitirCadastroItem
        // arrange.
        preencherTabelaItem();

        // String concatenation turns a null id into the text null.
        txtIdEvento.setText(campoId_evento.getValor() + "");
        chkAplicacao.setSelected(Util.extrairStr(campoRequer_aplicacao.getValor()).equals("S"));
        chkContaContabil.setSelected(Util.extrairStr(campoRequer_conta_contabil.getValor()).equals("S"));
        chkContrato.setSelected(Util.extrairStr(campoRequer_contrato.getValor()).equals("S"));
        chkFornecedor.setSelected(Util.extrairStr(campoRequer_fornecedor.getValor()).equals("S"));
        chkCadContrato.setSelected(Util.extrairStr(cadastro_contrato.getValor()).equals("S"));
        chkDomicilio.setSelected(Util.extrairStr(campoRequer_domicilio.getValor()).equals("S"));
        chkEmpenho.setSelected(Util.extrairStr(campoRequer_empenho.getValor()).equals("S"));
        chkFichaExtra.setSelected(Util.extrairStr(campoRequer_ficha_extra.getValor()).equals("S"));
        chkReceita.setSelected(Util.extrairStr(campoRequer_receita.getValor()).equals("S"));
        chkDespesa.setSelected(Util.extrairStr(campoRequer_despesa.getValor()).equals("S"));
        chkConvenio.setSelected(Util.extrairStr(campoRequer_convenio.getValor()).equals("S"));
        chkReferencia.setSelected(Util.extrairStr(campoRequer_referencia.getValor()).equals("S"));
        // TIPO_CONTA_CONTABIL is an index into txtTipoContaContabil; null clears the selection.
        txtTipoContaContabil.setSelectedIndex(campoTipo_conta_contabil.getValor() == null ? -1 : ((Integer) campoTipo_conta_contabil.getValor()));
        chkFichaDespesa.setSelected(Util.extrairStr(campoRequer_ficha_despesa.getValor()).equals("S"));
        chkProcesso.setSelected(Util.extrairStr(campoRequer_processo.getValor()).equals("S"));
        chkAcertoSyriria.setSelected(Util.extrairStr(campoAcerto_syriria.getValor()).equals("S"));
        chkDadosDotacao.setSelected(Util.extrairStr(campoDados_dotacao.getValor()).equals("S"));
        chkAcertoCorrente.setSelected(Util.extrairStr(campoAcerto_conta_corrente.getValor()).equals("S"));
        chkAtivo.setSelected(Util.extrairStr(campoAtivo.getValor()).equals("S"));
        chkAto.setSelected(Util.extrairStr(campoAto.getValor()).equals("S"));
    }

    /**
     * Rejects a key whose first part is not an integer: Integer.parseInt throws
     * NumberFormatException before the base class sees the key, and a null array throws
     * NullPointerException. novoRegistro clears the key through super.setValor, which skips this
     * check.
     */
    @Override
    public void setValor(String[] chave) {
        Integer.parseInt(chave[0]);
        super.setValor(chave);
    }

    /**
     * Rolls back everything written on the transaction since the last commit, including a header
     * inserted by permitirCadastroItem and every item insert, update and delete, then closes. A
     * failed rollback is rethrown and the form stays open.
     */
    private void cancelar() {
        try {
            getTransacao().rollback();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        fechar();
    }

    /**
     * Next event id: the largest ID_EVENTO in CONTABIL_EVENTO plus one, or 1 on an empty table
     * through coalesce; with 57 as the largest it returns 58. The largest value is taken over the
     * whole table, not per event type or exercise. The finally block closes the statement even
     * when getInt fails.
     */
    private int gerarChave() throws SQLException {
        String sql = "select coalesce(max(ID_EVENTO), 0) + 1" + " from CONTABIL_EVENTO";
        // Read on the form's transaction, so a header inserted there but not yet committed is
        // counted.
        ResultSet rs = getTransacao().createStatement().executeQuery(sql);
        rs.next();
        try {
            return rs.getInt(1);
        } finally {
            rs.getStatement().close();
        }
    }

    /**
     * Same scheme for ID_ITEM in CONTABIL_EVENTO_ITEM; salvarItem calls it once per item save,
     * before building the INSERT.
     */
    private int gerarChaveItem() throws SQLException {
        String sql = "select coalesce(max(ID_ITEM), 0) + 1" + " from CONTABIL_EVENTO_ITEM";
        ResultSet rs = getTransacao().createStatement().executeQuery(sql);
        rs.next();
        try {
            return rs.getInt(1);
        } finally {
            rs.getStatement().close();
        }
    }

    /**
     * Writes the header row. It needs an event type and an existing level 6 account for the typed
     * code, copies every checkbox into its S or N field, then builds an INSERT or UPDATE through
     * the base class according to operacao and judges the affected row count. Warnings return
     * early without touching the transaction; any exception rolls back, is reported through
     * Util.erro and keeps the form open.
     */
    public void salvarRegistro(boolean inserirNovo) {
        if (somenteLeitura) {
            return;
        }
        // -1 means no event type; the combo normally has one because preencherTipoEvento leaves
        // the first code selected.
        if (txtEvento.getSelectedIndex() == -1) {
            Util.mensagemAlerta("Selecione um tipo de evento!");
            return;
        }

        int registrosAfetados = 0;
        try {
            // Unmasked code, trimmed before it is quoted into the account lookup.
            String id_plano = Util.desmascarar("#.#.#.#.#.##.####", txtCodigo.getText());
            String sql = "select id_regplano" + " from CONTABIL_PLANO_CONTA" + " where ID_EXERCICIO = " + Global.exercicio + " and NIVEL = 6" + " AND ID_PLANO = " + Util.quotarStr(id_plano.trim());
            ResultSet rs = getTransacao().createStatement().executeQuery(sql);
            // An unknown account stops the save with a warning, and the statement is closed on
            // this path as well.
            if (!rs.next()) {
                Util.mensagemAlerta("Conta contábil não existe!");
                rs.getStatement().close();
                return;
            }
            campoId_regplano.setValor(rs.getInt(1));
            rs.getStatement().close();
            campoRequer_aplicacao.setValor(chkAplicacao.isSelected() ? "S" : "N");
            campoRequer_conta_contabil.setValor(chkContaContabil.isSelected() ? "S" : "N");
            campoRequer_contrato.setValor(chkContrato.isSelected() ? "S" : "N");
            campoRequer_referencia.setValor(chkReferencia.isSelected() ? "S" : "N");
            campoRequer_fornecedor.setValor(chkFornecedor.isSelected() ? "S" : "N");
            campoRequer_domicilio.setValor(chkDomicilio.isSelected() ? "S" : "N");
            campoRequer_empenho.setValor(chkEmpenho.isSelected() ? "S" : "N");
            campoRequer_ficha_extra.setValor(chkFichaExtra.isSelected() ? "S" : "N");
            campoRequer_receita.setValor(chkReceita.isSelected() ? "S" : "N");
            campoRequer_despesa.setValor(chkDespesa.isSelected() ? "S" : "N");
            campoRequer_convenio.setValor(chkConvenio.isSelected() ? "S" : "N");
            // Stores the list index, -1 when no type is selected.
            campoTipo_conta_contabil.setValor(txtTipoContaContabil.getSelectedIndex());
            cadastro_contrato.setValor(chkCadContrato.isSelected() ? "S" : "N");
            campoRequer_ficha_despesa.setValor(chkFichaDespesa.isSelected() ? "S" : "N");
            campoRequer_processo.setValor(chkProcesso.isSelected() ? "S" : "N");
            campoAcerto_syriria.setValor(chkAcertoSyriria.isSelected() ? "S" : "N");
            campoDados_dotacao.setValor(chkDadosDotacao.isSelected() ? "S" : "N");
            campoAcerto_conta_corrente.setValor(chkAcertoCorrente.isSelected() ? "S" : "N");
            campoOrgao_recebedor.setValor(chkOrgaoRecebedor.isSelected() ? "S" : "N");
            campoAtivo.setValor(chkAtivo.isSelected() ? "S" : "N");
            campoAto.setValor(chkAto.isSelected() ? "S" : "N");
            // ID_EXERCICIO takes the current exercise on update as well as on insert.
            campoExercicio.setValor(Global.exercicio);
            switch (operacao) {
                case insercao:
                    // A new id always comes from gerarChave here. After permitirCadastroItem has
                    // inserted the header, operacao is already alteracao, so that record reaches
                    // the update branch instead.
                    id_evento = gerarChave();
                    // Internal field 0 is campoId_evento, the first one registered in
                    // iniciarCadastro.
                    super.getCampoInterno(0).setValor(id_evento);
                    campoId_ficha.setValor(Util.extrairInteiro(txtFicha.getText()));
                    sql = super.gerarSqlInsercao();
                    System.out.println(sql);
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;
                case alteracao:
                    // ID_FICHA is read from txtFicha here, as on insert. An empty or non-numeric
                    // field is passed through Util.extrairInteiro.
                    campoId_ficha.setValor(Util.extrairInteiro(txtFicha.getText()));
                    sql = super.gerarSqlAlteracao();
                    System.out.println(sql);
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;
                default:
                    break;
            }
            // The row count decides the outcome. -1 is a database error and raises it. 0 on
            // alteracao raises an error, while 0 on insercao still commits. 1 commits. More than 1
            // rolls back and raises an error, and the catch block rolls back again.
            if (registrosAfetados < 0) {
                throw new Exception(acesso.getUltimaMensagem());
            }
            if (registrosAfetados == 0) {
                if (operacao == ModeloCadastro.TipoOperacao.alteracao) {
                    throw new Exception("O registro não foi salvo.", null);
                } else {
                    if (operacao == ModeloCadastro.TipoOperacao.insercao) {
                        getTransacao().commit();
                    }
                }
            } else if (registrosAfetados == 1) {
                getTransacao().commit();
            } else if (registrosAfetados > 1) {
                getTransacao().rollback();
                throw new Exception("Múltiplos registros afetados.");
            }

            // This ficha check runs after the commit, so the header is already saved; it only
            // keeps the form open instead of resetting or closing it.
            if (variacao && txtFicha.getText().trim().isEmpty()) {
                Util.mensagemErro("Digite uma ficha!");
                return;
            }

        } catch (Exception e) {
            // A rollback failure is printed and ignored, so the original error is still the one
            // reported.
            try {
                getTransacao().rollback();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
            return;
        }
        // Reached only after a save, so a failed one keeps the form and what was typed. When
        // callbackNovoRegistro is set, the form stays open and only the general callback fires.
        // Otherwise Salvar & Novo resets the form and Salvar & Fechar closes it.
        if (callbackNovoRegistro != null) {
            if (callback != null) {
                callback.acao();
            }
        } else {
            if (inserirNovo) {
                novoRegistro();
            } else {
                fechar();
            }
        }
    }

    /**
     * Resets the form after Salvar & Novo. It clears the key, empties the fields of pnlCentro,
     * starts a new transaction, and clears the grid together with its key list so both stay
     * aligned. It then adds one blank row in forced mode, which skips permitirCadastroItem, so the
     * header is inserted only when that first item is saved. iniciando stays raised meanwhile, so
     * combo changes do not reach viewCredito.
     */
    private void novoRegistro() {
        iniciando = true;
        operacao = ModeloCadastro.TipoOperacao.insercao;
        // super.setValor skips the integer check of the override, which would fail on null.
        super.setValor(null);
        Util.limparCampos(pnlCentro);
        novaTransacao();
        eddyModel.clearRows(true);
        chaveValorItem.removeAllElements();
        inserirItem(true);
        inserindoPrimeiroItem = true;
        inserindo = true;

        txtCodigo.requestFocus();

        iniciando = false;
    }

    /**
     * Closes through the base class, then notifies callback when one is set.
     */
    @Override
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    public componente.Callback getCallback() {
        return callback;
    }

    public void setCallback(componente.Callback callback) {
        this.callback = callback;
    }
    /**
     * Item query. Each item is joined to its header on both key parts, and the debit and credit
     * accounts are resolved by ID_REGPLANO with LEFT JOINs, so an item whose account is missing
     * still shows with empty code and name. DEVEDORA, NOME_DEVEDORA, CREDITO and CREDOR match the
     * grid columns Debita, Descrição, Credita and Descrição; ID_ITEM is the key named in
     * chaveItem. preencherTabelaItem appends the WHERE and ORDER BY.
     */
    private final String grid_sql = "SELECT PD.ID_PLANO AS DEVEDORA, PD.NOME AS NOME_DEVEDORA, PC.ID_PLANO AS CREDITO, PC.NOME AS CREDOR, E.ID_ITEM\n"
            + "FROM CONTABIL_EVENTO_ITEM E\n"
            + "inner join CONTABIL_EVENTO ev on ev.ID_EVENTO = e.ID_EVENTO and ev.TIPO_EVENTO = e.TIPO_EVENTO\n"
            + "LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = E.ID_DEBITO\n"
            + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = E.ID_CREDITO";
    /**
     * Key column of the item rows; preencherGrid collects its value per row into chaveValorItem.
     */
    private String chaveItem[] = {
            "ID_ITEM"
    };
    /**
     * Grid model created in iniciarEddyModel; its setValueAt resolves account names as codes are
     * written.
     */
    private EddyTableModel eddyModel;
    private JTable tblItem;
    /**
     * Runs parallel to the grid rows: element i is the String array holding the ID_ITEM of row i.
     * salvarItem inserts at the edited row's index and removerItem removes at the selected index,
     * keeping both in step; an inserted row gets its element only once saved.
     */
    private Vector chaveValorItem = new Vector();
    /**
     * Masked cell editors for the debit and credit code columns, using the same 17-character
     * layout as txtCodigo.
     */
    private final EddyFormattedTextField edtDebito = new EddyFormattedTextField();

    private final EddyFormattedTextField edtCredito = new EddyFormattedTextField();
    /**
     * Copy of the cell data taken by alterarItem, restored by desfazerEdicaoLinha when an
     * alteration is cancelled.
     */
    private EddyTableModel.Row linhaAntiga;
    /**
     * Maps the grid keys and the five links onto the item methods and tracks the grid status;
     * created in iniciarTabela.
     */
    private ModeloTeclas modeloTeclas;
    /**
     * Row being inserted or altered, null while browsing; salvarItem and cancelarItem set it back
     * to null.
     */
    private EddyTableModel.Row linhaEdicao;

    private JButton btnCancelar;
    private JButton btnSalvarFechar;
    private JButton btnSalvarNovo;
    private JCheckBox chkAcertoSyriria;
    private JCheckBox chkAcertoCorrente;
    private JCheckBox chkAplicacao;
    private JCheckBox chkAtivo;
    private JCheckBox chkAto;
    private JCheckBox chkCadContrato;
    private JCheckBox chkContaContabil;
    private JCheckBox chkContrato;
    private JCheckBox chkConvenio;
    private JCheckBox chkDadosDotacao;
    private JCheckBox chkDespesa;
    private JCheckBox chkDomicilio;
    private JCheckBox chkEmpenho;
    private JCheckBox chkFichaDespesa;
    private JCheckBox chkFichaExtra;
    private JCheckBox chkFornecedor;
    private JCheckBox chkOrgaoRecebedor;
    private JCheckBox chkProcesso;
    private JCheckBox chkReceita;
    private JCheckBox chkReferencia;
    private JLabel jLabel5;
    private JPanel jPanel2;
    private JSeparator jSeparator5;
    public EddyLinkLabel labAjuda1;
    private JLabel labOcorrencia;
    private JLabel labTipoCred;
    public EddyLinkLabel lblAlterar;
    public EddyLinkLabel lblCancelar;
    private JLabel lblCodigo;
    private JLabel lblEvento;
    public EddyLinkLabel lblInserir;
    public EddyLinkLabel lblRemover;
    public EddyLinkLabel lblSalvar;
    private JLabel lblVariacao;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlGrid;
    private JPanel pnlVariacao;
    private JScrollPane scrlItem;
    private EddyFormattedTextField txtCodigo;
    private JTextField txtConta;
    private JComboBox txtEvento;
    private EddyNumericField txtFicha;
    private JTextField txtIdEvento;
    private JComboBox txtOcorrencia;
    private JComboBox txtTipo;
    private JComboBox txtTipoContaContabil;


    /**
     * Creates the item JTable inside scrlItem, its model, the four columns, the masked editors on
     * the two code columns, and the ModeloTeclas that maps the grid keys and links onto the item
     * methods. The name columns 1 and 3 are locked per row in definirCamposEditaveisNaTabela,
     * since only the account lookup fills them.
     */
    private void iniciarTabela() {

        tblItem = new JTable();
        tblItem.setFont(new Font("Dialog", Font.PLAIN, 10));
        scrlItem.setViewportView(tblItem);

        iniciarEddyModel();

        edtDebito.setFont(new Font("Dialog", Font.PLAIN, 10));
        edtCredito.setFont(new Font("Dialog", Font.PLAIN, 10));

        // Columns are added in the order of the query's first four columns; setValueAt and
        // salvarItem address them by index 0 to 3.
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Debita");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Credita");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        tblItem.setModel(eddyModel);

        // One width per column; the array has to grow with any column added above, or the loop
        // throws ArrayIndexOutOfBoundsException.
        int tamanhoColunas[] = new int[]{60, 300, 60, 300};
        for (int i = 0; i < tblItem.getColumnModel().getColumnCount(); i++) {
            tblItem.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
            tblItem.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
        }
        edtDebito.setMask("#.#.#.#.#.##.####");
        edtCredito.setMask("#.#.#.#.#.##.####");
        // Only the code columns 0 and 2 get masked editors.
        tblItem.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(edtDebito));
        tblItem.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(edtCredito));
        // Each action returns NAVEGACAO at once in read-only mode, so the grid never enters insert
        // or alteration there.
        modeloTeclas = new ModeloTeclas() {
            public StatusTabela inserir() {
                if (somenteLeitura) {
                    return StatusTabela.NAVEGACAO;
                }
                return inserirItem();
            }

            public StatusTabela salvar() {
                if (somenteLeitura) {
                    return StatusTabela.NAVEGACAO;
                }
                return salvarItem();
            }

            public StatusTabela cancelar() {
                if (somenteLeitura) {
                    return StatusTabela.NAVEGACAO;
                }
                return cancelarItem();
            }

            public StatusTabela remover() {
                if (somenteLeitura) {
                    return StatusTabela.NAVEGACAO;
                }
                return removerItem();
            }

            public StatusTabela alterar() {
                if (somenteLeitura) {
                    return StatusTabela.NAVEGACAO;
                }
                return alterarItem();
            }
            // Enables Inserir, Alterar and Remover while browsing, and only Salvar and Cancelar
            // while a row is inserted or altered. Nothing happens when the status does not change,
            // and super.setStatusTabela records the new status after the links are updated.
            @Override
            public void setStatusTabela(StatusTabela statusTabela) {
                if (statusTabela != getStatusTabela()) {
                    switch (statusTabela) {
                        case INSERCAO:
                        case ALTERACAO:
                            lblInserir.setEnabled(false);
                            lblAlterar.setEnabled(false);
                            lblRemover.setEnabled(false);
                            lblCancelar.setEnabled(true);
                            lblSalvar.setEnabled(true);
                            break;
                        case NAVEGACAO:
                            lblInserir.setEnabled(true);
                            lblAlterar.setEnabled(true);
                            lblRemover.setEnabled(true);
                            lblCancelar.setEnabled(false);
                            lblSalvar.setEnabled(false);
                            break;
                        default:

                            break;
                    }
                    super.setStatusTabela(statusTabela);
                }
            }
        };
        // Installs the key handling on the table; clicks on the links go through this same
        // instance.
        modeloTeclas.instalar(tblItem);
    }

    /**
     * The model's setValueAt looks up the account name whenever a code is written to column 0 or 2
     * and writes it to the description column beside it, 1 or 3. An unknown code clears the
     * description and, because the stored object becomes null, the code cell too. While
     * iniciandoTabela is true, as during preencherTabelaItem, the lookup is skipped and values are
     * stored as given.
     */
    private void iniciarEddyModel() {
        eddyModel = new EddyTableModel() {

            @Override
            public void setValueAt(Object object, int linha, int coluna) {
                if (!iniciandoTabela) {
                    switch (coluna) {
                        case 0:
                            String id_debito = Util.extrairStr(object);
                            // Column 0 is the debit code: 1.1.2.3.1.01.0002 is unmasked and passed
                            // to buscaConta. An empty code skips the lookup and is stored as
                            // typed.
                            id_debito = Util.desmascarar("#.#.#.#.#.##.####", id_debito).trim();
                            if (id_debito.length() != 0) {
                                String nome_conta[] = buscaConta(id_debito);
                                if (nome_conta[0] != null) {
                                    eddyModel.getCellAt(linha, 1).setData(nome_conta[0]);
                                } else {
                                    eddyModel.getCellAt(linha, 1).setData(null);
                                    object = null;
                                }
                                // The description cell changes outside this call, so it is
                                // refreshed explicitly.
                                eddyModel.fireTableCellUpdated(linha, 1);
                            }
                            break;
                        // Column 2, the credit code, is handled the same way with description
                        // column 3.
                        case 2:
                            String id_credito = Util.extrairStr(object);
                            id_credito = Util.desmascarar("#.#.#.#.#.##.####", id_credito).trim();
                            if (id_credito.length() != 0) {
                                String nome_conta[] = buscaConta(id_credito);
                                if (nome_conta[0] != null) {
                                    eddyModel.getCellAt(linha, 3).setData(nome_conta[0]);
                                } else {
                                    eddyModel.getCellAt(linha, 3).setData(null);
                                    object = null;
                                }
                                eddyModel.fireTableCellUpdated(linha, 3);
                            }
                            break;
                        default:
                            break;
                    }
                }
                super.setValueAt(object, linha, coluna);
            }

        };
    }

    /**
     * Reloads the items of the current event and exercise ordered by ID_ITEM, and refills
     * chaveValorItem in the same row order. iniciandoTabela is raised during the load so the
     * masking writes below skip the per-cell buscaConta. getValor()[1] is appended without further
     * quoting; permitirCadastroItem stores it already passed through Util.quotarStr.
     */
    private void preencherTabelaItem() {
        String sql = grid_sql
                + " WHERE ev.ID_EXERCICIO = " + Global.exercicio
                + " and e.ID_EVENTO = " + id_evento
                + " and e.TIPO_EVENTO = " + getValor()[1]
                + " ORDER BY e.ID_ITEM";
        chaveValorItem.clear();
        iniciandoTabela = true;
        ModeloAbstratoBusca.preencherGrid(super.getTransacao(), eddyModel, sql, chaveItem, null, chaveValorItem);
        // The query returns bare ID_PLANO codes in columns 0 and 2; each is passed through
        // Util.mascarar with the grid's mask before display.
        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            String id_conta = Util.extrairStr(eddyModel.getCellAt(i, 0).getData());
            eddyModel.setValueAt(Util.mascarar("#.#.#.#.#.##.####", id_conta), i, 0);
            id_conta = Util.extrairStr(eddyModel.getCellAt(i, 2).getData());
            eddyModel.setValueAt(Util.mascarar("#.#.#.#.#.##.####", id_conta), i, 2);
        }
        eddyModel.fireTableDataChanged();
        iniciandoTabela = false;
    }

    /**
     * Returns a negative number: the smallest ID_EVENTO in CONTABIL_EVENTO_ITEM minus one, forced
     * to -1 when that is zero or more. With -3 as the smallest it returns -4; with 5 it computes 4
     * and returns -1; an empty table gives 0 from coalesce, then -1. Any SQLException is rethrown
     * unchecked.
     */
    private int gerarChaveTemporaria() {
        try {
            String sql = "select coalesce(min(ID_EVENTO), 0) - 1" + " from CONTABIL_EVENTO_ITEM";
            ResultSet rs = getTransacao().createStatement().executeQuery(sql);
            rs.next();
            try {
                int chave = rs.getInt(1);
                if (chave >= 0) {
                    chave = -1;
                }
                return chave;
            } finally {
                rs.getStatement().close();
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Makes sure the header row exists before an item row is written. In insert mode it takes a
     * new id from gerarChave, resolves the header account to its ID_REGPLANO, inserts the header
     * with the base class SQL, stores the key as id plus quoted event code and switches operacao
     * to alteracao, so later calls return true at once. It returns false with a message when no
     * event type is selected or the insert does not affect exactly one row.
     */
    public boolean permitirCadastroItem() {
        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            String tipo_evento = (String) ((Valor) txtEvento.getSelectedItem()).getValor();
            if (tipo_evento == null) {
                Util.mensagemAlerta("Selecione um tipo de evento!");
                return false;
            }
            try {
                // If gerarChave fails, the error is only logged and id_evento keeps its previous
                // value.
                id_evento = gerarChave();
            } catch (SQLException ex) {
                Logger.getLogger(EventoContabilCad.class.getName()).log(Level.SEVERE, null, ex);
            }
            campoId_evento.setValor(id_evento);
            String id_conta = Util.desmascarar("#.#.#.#.#.##.####", Util.extrairStr(txtCodigo.getText()));
            // buscaPlanoConta gives 0 when the lookup fails, and that 0 is then stored as
            // ID_REGPLANO.
            int id_registro = buscaPlanoConta(id_conta);
            campoId_regplano.setValor(id_registro);
            String sql = super.gerarSqlInsercao();
            // The header insert runs on the form's transaction and is not committed here; cancelar
            // rolls it back.
            if (acesso.executarUpdate(getTransacao(), sql) != 1) {
                Util.mensagemErro("Nenhum item inserido.");
                return false;
            }
            // The key goes through the overriding setValor, so the id passes its integer check;
            // the event code is stored quoted, the form preencherTabelaItem appends to its SQL.
            setValor(new String[]{
                        id_evento + "",
                        Util.quotarStr(tipo_evento)
                    });
            inserindoPrimeiroItem = false;
            operacao = ModeloCadastro.TipoOperacao.alteracao;
            return true;
        }
        return true;
    }

    /**
     * Non-forced insert, used by the grid actions and by removerItem, which goes through
     * permitirCadastroItem first.
     */
    private StatusTabela inserirItem() {
        return inserirItem(false);
    }

    /**
     * Appends a blank row in insert color, selects it, switches the grid to INSERCAO and opens the
     * code cells. With forcado false it first calls permitirCadastroItem and, on refusal, leaves
     * the grid status unchanged. forcado true skips that call, as novoRegistro and cancelarItem do
     * to keep one blank row visible.
     */
    private StatusTabela inserirItem(boolean forcado) {
        if (!forcado && (!permitirCadastroItem())) {
            return modeloTeclas.getStatusTabela();
        }
        linhaEdicao = eddyModel.addRow();
        int posicao = eddyModel.getRowIndex(linhaEdicao);
        linhaEdicao.setRowForeground(CorTabela.CorInsercao);
        eddyModel.fireTableRowsInserted(posicao, posicao);
        // The selection follows the new row, so the selected row is the one being inserted.
        tblItem.setRowSelectionInterval(posicao, posicao);
        tblItem.setEditingRow(posicao);
        modeloTeclas.setStatusTabela(StatusTabela.INSERCAO);
        definirCamposEditaveisNaTabela();
        return StatusTabela.INSERCAO;
    }

    /**
     * Puts the selected row into alteration: copies its cell values into linhaAntiga for
     * cancelarItem, colors it and opens the code cells. Without a selected row it warns and
     * returns the current status.
     */
    private StatusTabela alterarItem() {
        if (tblItem.getSelectedRow() == -1 ? false : true) {
            tblItem.setEditingRow(tblItem.getSelectedRow());
            linhaEdicao = eddyModel.getRow(tblItem.getEditingRow());
            linhaAntiga = new EddyTableModel.Row(linhaEdicao.getCellCount());
            for (int i = 0; i < linhaEdicao.getCellCount(); i++) {
                linhaAntiga.setCellData(i, linhaEdicao.getCell(i).getData());
            }
            linhaEdicao.setRowForeground(CorTabela.CorAlteracao);
            int i = eddyModel.getRowIndex(linhaEdicao);
            eddyModel.fireTableRowsUpdated(i, i);
            definirCamposEditaveisNaTabela();
            return StatusTabela.ALTERACAO;
        } else {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return modeloTeclas.getStatusTabela();
        }
    }

    /**
     * Opens the whole edited row, then locks the description cells 1 and 3, which only setValueAt
     * fills from the account lookup.
     */
    private void definirCamposEditaveisNaTabela() {
        if (linhaEdicao != null) {
            linhaEdicao.setRowEditable(true);
            linhaEdicao.getCell(1).setEditable(false);
            linhaEdicao.getCell(3).setEditable(false);
            int posicaoEdicao = eddyModel.getRowIndex(linhaEdicao);
            eddyModel.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
        }
    }

    /**
     * Copies the snapshot back cell by cell. linhaAntiga is taken only by alterarItem, so this
     * belongs to ALTERACAO, which is the only case in which cancelarItem calls it.
     */
    private void desfazerEdicaoLinha() {
        for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
            linhaEdicao.setCellData(i, linhaAntiga.getCell(i).getData());
        }
    }

    /**
     * In INSERCAO the new row is removed; in ALTERACAO the snapshot is restored and the row
     * returns to its normal colors and read-only state. If the grid ends up empty, a forced blank
     * row is added, so the grid always keeps a row, and the status returned is then INSERCAO.
     */
    private StatusTabela cancelarItem() {
        if (linhaEdicao != null) {
            // editCellAt(-1, -1) stops any cell edit in progress before the row is removed or
            // restored, and starts no new one.
            tblItem.editCellAt(-1, -1);
            if (modeloTeclas.getStatusTabela() != StatusTabela.ALTERACAO) {
                eddyModel.removeRow(eddyModel.getRowIndex(linhaEdicao));
            } else {
                desfazerEdicaoLinha();
                eddyModel.fireTableDataChanged();
                linhaEdicao.setRowEditable(false);
                linhaEdicao.setRowBackground(null);
                linhaEdicao.setRowForeground(null);
                int idx_edicao = eddyModel.getRowIndex(linhaEdicao);
                eddyModel.fireTableRowsUpdated(idx_edicao, idx_edicao);
            }
            linhaEdicao = null;
            if (eddyModel.getRowCount() == 0) {
                inserirItem(true);
                return modeloTeclas.getStatusTabela();
            }
        }
        return StatusTabela.NAVEGACAO;
    }

    /**
     * Asks for confirmation, deletes the selected item by its ID_ITEM on the form's transaction,
     * and removes the row and its key from the grid and chaveValorItem at the same index. The
     * delete becomes permanent only when salvarRegistro commits. When the last row goes, a new row
     * is started through inserirItem, which in insert mode also inserts the header.
     */
    private StatusTabela removerItem() {
        if (tblItem.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um item!");
            return modeloTeclas.getStatusTabela();
        }
        String opcoes[] = new String[]{
            "Sim",
            "Não"
        };
        // Option 0 is Sim; closing the dialog returns -1 and keeps the item.
        if (JOptionPane.showOptionDialog(this,
                "Deseja remover o item selecionado?",
                "Confirmação",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                opcoes,
                opcoes[0]) == 0) {

            int posicaoEdicao;
            // The key is read from chaveValorItem at the selected index, so the selected row must
            // be a saved one with an entry there.
            String chave[] = (String[]) chaveValorItem.get(posicaoEdicao = tblItem.getSelectedRow());
            String sql = "DELETE FROM CONTABIL_EVENTO_ITEM WHERE ID_ITEM = " + chave[0];
            acesso.executarUpdate(getTransacao(), sql);
            chaveValorItem.remove(posicaoEdicao);
            eddyModel.removeRow(posicaoEdicao);
            eddyModel.fireTableRowsDeleted(posicaoEdicao, posicaoEdicao);

            if (eddyModel.getRowCount() == 0) {
                inserirItem();

            }
        }
        return modeloTeclas.getStatusTabela();
    }

    /**
     * Returns the ID_REGPLANO of the level 6 account with this unmasked code in the current
     * exercise; when the query or the read fails, the error is printed and 0 is returned.
     */
    private int buscaPlanoConta(String id_conta) {
        int out = 0;
        String sql = "select id_regplano" + " from CONTABIL_PLANO_CONTA" + " where ID_EXERCICIO = " + Global.exercicio + " and NIVEL = 6" + " AND ID_PLANO = " + Util.quotarStr(id_conta);
        try {
            ResultSet rs = getTransacao().createStatement().executeQuery(sql);
            rs.next();
            out = rs.getInt(1);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return out;
    }

    /**
     * Returns the SISTEMA column for an ID_REGPLANO of the current exercise, the empty string when
     * the read fails, and null when the column is null. salvarItem compares the debit and credit
     * results.
     */
    private String buscaSistema(int id_conta) {
        String out = "";
        String sql = "select sistema" + " from CONTABIL_PLANO_CONTA" + " where ID_EXERCICIO = " + Global.exercicio + " and ID_REGPLANO = " + id_conta;
        try {
            ResultSet rs = getTransacao().createStatement().executeQuery(sql);
            rs.next();
            out = rs.getString(1);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return out;
    }

    /**
     * Saves the row being edited. It commits the open cell edit, makes sure the header exists,
     * requires both codes, resolves them to ID_REGPLANO, warns but continues when debit and credit
     * belong to different systems, and ticks the debit account's checks. It then inserts or
     * updates the item according to the grid status, and the row leaves edit mode.
     */
    private StatusTabela salvarItem() {
        int id_item;
        int id_debito = 0;
        int id_credito = 0;
        String sql = null;
        try {
            // getCellEditor is null when no cell is being edited, and the resulting exception is
            // swallowed, so this only commits an edit in progress.
            tblItem.getCellEditor().stopCellEditing();
        } catch (Exception e) {
        }
        if (!permitirCadastroItem()) {
            return modeloTeclas.getStatusTabela();
        }
        try {
            id_item = gerarChaveItem();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }

        String id_conta = Util.desmascarar("#.#.#.#.#.##.####", Util.extrairStr(linhaEdicao.getCell(0).getData()));
        String cod = "";
        // When the unmasked code still has a dot in its second position, cod takes the characters
        // at the digit positions, the last group cut to its first two; otherwise cod is the code
        // as is. That branch needs at least 15 characters. cod is used only by selecionaChecks.
        if (id_conta.length() > 1 && id_conta.substring(1, 2).equals(".")) {
            cod = id_conta.substring(0, 1) + id_conta.substring(2, 3) + id_conta.substring(4, 5) + id_conta.substring(6, 7) + id_conta.substring(8, 9) + id_conta.substring(10, 12) + id_conta.substring(13, 15);

        } else {
            cod = id_conta;
        }
        // An empty debit code stops the save and leaves the row in edit mode.
        if (id_conta.equals("")) {
            Util.mensagemAlerta("É necessário digitar um plano de contas de débito!");
            return modeloTeclas.getStatusTabela();
        }
        id_debito = buscaPlanoConta(id_conta);
        id_conta = Util.desmascarar("#.#.#.#.#.##.####", Util.extrairStr(linhaEdicao.getCell(2).getData()));
        if (id_conta.equals("")) {
            Util.mensagemAlerta("É necessário digitar um plano de contas de crédito!");
            return modeloTeclas.getStatusTabela();
        }
        id_credito = buscaPlanoConta(id_conta);
        String sis_deb = buscaSistema(id_debito);
        String sis_cre = buscaSistema(id_credito);
        // Only a warning; the item is still saved. Any null system warns, and two equal non-null
        // values pass silently.
        if ((sis_deb == null) || (!sis_deb.equals(sis_cre))) {
            Util.mensagemAlerta("A conta de débito e de crédito não pertencem ao mesmo sistema.\n"
                    + " Essa situação pode ocasionar problemas no fechamento das contas.");
        }
        String tipo_evento = ((Valor) txtEvento.getSelectedItem()).getValor().toString();
        int idx_edicao = eddyModel.getRowIndex(linhaEdicao);
        selecionaChecks(cod);
        // INSERCAO adds the new key to chaveValorItem at the row's index, keeping it aligned with
        // the grid; ALTERACAO reads the key at that index to target the UPDATE.
        if (modeloTeclas.getStatusTabela() == StatusTabela.INSERCAO) {
            sql = "INSERT INTO CONTABIL_EVENTO_ITEM (" + "ID_ITEM, ID_EVENTO, TIPO_EVENTO, ID_DEBITO, ID_CREDITO"
                    + ") VALUES (" + id_item
                    + ", " + id_evento
                    + ", " + Util.quotarStr(tipo_evento)
                    + ", " + id_debito
                    + ", " + id_credito
                    + ")";
            String chave[] = new String[chaveItem.length];
            chave[0] = id_item + "";
            chaveValorItem.add(idx_edicao, chave);
        } else if (modeloTeclas.getStatusTabela() == StatusTabela.ALTERACAO) {
            String chave[] = (String[]) chaveValorItem.get(idx_edicao);
            sql = "UPDATE CONTABIL_EVENTO_ITEM" + " SET ID_DEBITO = " + id_debito
                    + ", ID_CREDITO = " + id_credito
                    + " WHERE ID_ITEM = " + chave[0];
        }
        System.out.println(sql);
        // Runs on the form's transaction without a commit; the item becomes permanent only when
        // salvarRegistro commits.
        acesso.executarUpdate(getTransacao(), sql);
        // The row returns to read-only browsing and linhaEdicao is cleared before NAVEGACAO is
        // reported.
        EddyTableModel.Row row = eddyModel.getRow(idx_edicao);
        row.setRowEditable(false);
        row.setRowForeground(null);
        eddyModel.fireTableRowsUpdated(idx_edicao, idx_edicao);
        linhaEdicao = null;
        return StatusTabela.NAVEGACAO;
    }
}
