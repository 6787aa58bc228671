/*
 * Records and edits a budget revenue posting, a CONTABIL_LANCTO_RECEITA row of TIPO 'REO', for the
 * órgão and exercício held in Global. The constructor fills the ficha, bank/cash and detail
 * combos, then iniciarCadastro registers key and internal fields with ModeloCadastro and either
 * starts an insert or loads an existing row. Picking a ficha, by combo, ficha number or masked
 * receita code, runs per-ficha queries that show or hide the credor, convênio, contrato, SIOPS and
 * imóvel panels and set isRedutor, isImovelObrigatorio and id_receita, which the value field and
 * the save read later. Saving runs permitirSalvar, the INSERT or UPDATE, aposSalvarRegistro and a
 * commit, all on the single transaction from getTransacao(); convênio e-mails are queued
 * afterwards in their own transactions.
 */
package contabil.receita;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Parceiro;
import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import contabil.Global;
import contabil.PlanoConta;

import eddydata.modelo.ModeloCadastro;
import eddydata.sql.CampoValor;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
import java.sql.Types;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Builds on ModeloCadastro, which supplies the shared transaction, the key and internal-field
 * registry and the generated INSERT/UPDATE text. The input components given column-like names
 * through setName, such as DATA, VALOR, ID_FICHA or ID_CONTA, all sit inside pnlCentro, the
 * container that iniciarCadastro passes to addContainer.
 */
public class LanctoReceitaCad extends ModeloCadastro {

    /**
     * Set through setCallback and run by fechar after the form closes. When it is null, closing
     * does nothing extra.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * Becomes true only after a lookup by code, by name or through a contrato returns a credor.
     * salvarRegistro copies txtCodFornecedor into ID_FORNECEDOR only while it is true, and
     * permitirSalvar refuses to save a ficha that demands a credor while it is false.
     */
    private boolean fornecedor_encontrado;
    /**
     * Set by buscarConvenio and by isConvenioObrigatorio, and forced to true when an existing row
     * is opened. permitirSalvar reads it for the convênio checks.
     */
    private boolean convenio_encontrado;
    /**
     * Holds insercao for a new row or after novoRegistro, alteracao when a key was passed in, and
     * consulta after somenteConsulta. salvarRegistro, aposSalvarRegistro and the date focus
     * handler all branch on it.
     */
    private TipoOperacao operacao;
    /**
     * Internal fields registered in iniciarCadastro. TIPO is fixed to REO, and ID_ORGAO and
     * ID_EXERCICIO come from Global, so these values never come from the screen.
     */
    private CampoValor campoTipo;
    private CampoValor campoTransfere;
    /**
     * Receives a new generator value only on insert. aposSalvarRegistro reads it back to identify
     * the posting being escriturated.
     */
    private CampoValor campoId_lancto;
    private CampoValor campoId_orgao;
    private CampoValor campoId_exercicio;
    /**
     * Competência stamps: on insert COMP_CADASTRO is set and COMP_ALTERACAO is cleared, and on
     * alteration only COMP_ALTERACAO is refreshed.
     */
    private CampoValor campoComp_cadastro;
    private CampoValor campoComp_alteracao;
    /**
     * Written from txtCodFornecedor just before the SQL is generated, and only when
     * fornecedor_encontrado is true. On edit it is read back to fill the credor fields.
     */
    private CampoValor campoId_fornecedor;
    /**
     * Default history text used for new records and again after each Salvar & Novo.
     */
    private static final String strHistoricoPadrao = "RECEITA DO DIA";
    /**
     * The receita code of the selected ficha. isConvenioObrigatorio sets it first, and
     * getId_regplano later overwrites it with the grandparent receita code. txtValorFocusLost
     * checks its first character, and the convênio steps of the save check its "132" prefix.
     */
    private String id_receita;

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlCentro = new JPanel();
        jLabel15 = new JLabel();
        txtData = new EddyFormattedTextField();
        jLabel16 = new JLabel();
        txtGuia = new EddyNumericField();
        jLabel17 = new JLabel();
        txtCodReceita = new JTextField();
        txtReceita = new JComboBox<Valor>();
        jLabel18 = new JLabel();
        txtCodConta = new JTextField();
        txtConta = new JComboBox<Valor>();
        jLabel19 = new JLabel();
        txtValor = new EddyNumericField();
        jLabel22 = new JLabel();
        scrlHistorico = new JScrollPane();
        txtHistorico = new JTextArea();
        pnlFornecedor = new JPanel();
        txtFornecedor = new JTextField();
        txtCodFornecedor = new EddyNumericField();
        jLabel30 = new JLabel();
        pnlConvenio = new JPanel();
        jLabel31 = new JLabel();
        txtConvenio = new EddyFormattedTextField();
        pnlImovel = new JPanel();
        jLabel20 = new JLabel();
        txtImovel = new JComboBox<String>();
        txtCodigo = new EddyFormattedTextField();
        pnlContrato = new JPanel();
        jLabel32 = new JLabel();
        txtContrato = new EddyFormattedTextField();
        lblCodigo = new JLabel();
        pnlBaixo = new JPanel();
        btnSalvarNovo = new JButton();
        btnSalvarFechar = new JButton();
        btnCancelar = new JButton();
        labAjuda1 = new EddyLinkLabel();
        jPanel2 = new JPanel();
        pnlAlienacao = new JPanel();
        txtValor1 = new EddyNumericField();
        jLabel21 = new JLabel();
        chkTransfere = new JCheckBox();
        comboSiops = new JComboBox();
        lblSiops = new JLabel();

        setBackground(new Color(255, 255, 255));
        setLayout(new BorderLayout());

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setAutoscrolls(true);
        pnlCentro.setFont(new Font("Tahoma", Font.PLAIN, 12)); // NOI18N

        jLabel15.setFont(new Font("SansSerif", Font.PLAIN, 12)); // NOI18N
        jLabel15.setForeground(new Color(255, 0, 0));
        jLabel15.setText("Data:");

        txtData.setForeground(new Color(255, 0, 0));
        txtData.setFont(new Font("Dialog", Font.BOLD, 12));
        // The mask gives the field ten characters including slashes. txtDataKeyReleased removes
        // this mask and counts the typed digits to decide when to complete the month and year.
        txtData.setMask("##/##/####");
        txtData.setName("DATA"); // NOI18N
        // Selecting the whole text on focus lets a new date overwrite the old one. On focus loss
        // the guia number is recalculated, but only while inserting.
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

        jLabel16.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel16.setText("Nº da guia/BAR:");

        // An empty decimal format with integer-only input keeps the guia number whole.
        // obterNumeroGuia overwrites it whenever the date changes or a save checks the caixa.
        txtGuia.setDecimalFormat("");
        txtGuia.setIntegerOnly(true);
        txtGuia.setName("NUM_GUIA"); // NOI18N
        txtGuia.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtGuiaKeyPressed(evt);
            }
        });

        jLabel17.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel17.setForeground(new Color(51, 51, 255));
        jLabel17.setText("Ficha N°:");

        txtCodReceita.setForeground(new Color(51, 51, 255));
        // Typing a ficha number here and leaving the field selects the matching combo item and
        // refreshes every ficha-dependent panel.
        txtCodReceita.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodReceitaFocusLost(evt);
            }
        });
        txtCodReceita.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCodReceitaKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtCodReceitaKeyReleased(evt);
            }
        });

        txtReceita.setBackground(new Color(254, 254, 254));
        txtReceita.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        txtReceita.setForeground(new Color(51, 51, 255));
        // The combo items are Valor objects whose value is the integer ID_FICHA. Several methods
        // cast getValor() straight to Integer because of this.
        txtReceita.setName("ID_FICHA"); // NOI18N
        txtReceita.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtReceitaActionPerformed(evt);
            }
        });
        txtReceita.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtReceitaKeyPressed(evt);
            }
        });

        jLabel18.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel18.setText("Banco/Caixa:");

        // Leaving the code field selects the bank/cash item with that code.
        // txtContaActionPerformed copies the code back the other way.
        txtCodConta.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodContaFocusLost(evt);
            }
        });
        txtCodConta.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCodContaKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtCodContaKeyReleased(evt);
            }
        });

        txtConta.setBackground(new Color(254, 254, 254));
        txtConta.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        txtConta.setName("ID_CONTA"); // NOI18N
        txtConta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtContaActionPerformed(evt);
            }
        });
        txtConta.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtContaKeyPressed(evt);
            }
        });

        jLabel19.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel19.setForeground(Color.red);
        jLabel19.setText("Valor Receita:");

        txtValor.setForeground(new Color(255, 0, 0));
        txtValor.setFont(new Font("Dialog", Font.BOLD, 12));
        txtValor.setName("VALOR"); // NOI18N
        // Leaving the field may flip the sign of a positive value for redutor fichas. See
        // txtValorFocusLost.
        txtValor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtValorFocusLost(evt);
            }
        });
        txtValor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });

        jLabel22.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel22.setText("Histórico:");

        scrlHistorico.setName(""); // NOI18N

        txtHistorico.setColumns(20);
        txtHistorico.setFont(new Font("Monospaced", Font.PLAIN, 12));
        txtHistorico.setRows(5);
        txtHistorico.setName("HISTORICO"); // NOI18N
        // Selecting the history text on focus lets the default "RECEITA DO DIA" be replaced by
        // simply typing.
        txtHistorico.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtHistoricoFocusGained(evt);
            }
        });
        scrlHistorico.setViewportView(txtHistorico);

        pnlFornecedor.setBackground(new Color(250, 250, 250));
        pnlFornecedor.setOpaque(false);

        txtFornecedor.setFont(new Font("Dialog", Font.BOLD, 12));
        txtFornecedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });
        txtFornecedor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFornecedorKeyPressed(evt);
            }
        });

        // The code field is integer-only so that txtCodFornecedorKeyReleased can pass the text to
        // Integer.parseInt after Util.isInteger accepts it.
        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new Font("Dialog", Font.BOLD, 12)); // NOI18N
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName(""); // NOI18N
        txtCodFornecedor.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
            public void keyPressed(KeyEvent evt) {
                txtCodFornecedorKeyPressed(evt);
            }
        });

        jLabel30.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel30.setText("Credor:");

        GroupLayout pnlFornecedorLayout = new GroupLayout(pnlFornecedor);
        pnlFornecedor.setLayout(pnlFornecedorLayout);
        pnlFornecedorLayout.setHorizontalGroup(
            pnlFornecedorLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlFornecedorLayout.createSequentialGroup()
                .add(jLabel30)
                .add(53, 53, 53)
                .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtFornecedor))
        );
        pnlFornecedorLayout.setVerticalGroup(
            pnlFornecedorLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlFornecedorLayout.createSequentialGroup()
                .add(0, 0, Short.MAX_VALUE)
                .add(pnlFornecedorLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel30)))
        );

        pnlConvenio.setBackground(Color.white);
        pnlConvenio.setOpaque(false);

        jLabel31.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel31.setText("Convênio:");

        // The same "####/####" mask appears in the handler and in isAtivo, where the text is
        // unmasked before it is used as an ID_CONVENIO.
        txtConvenio.setMask("####/####");
        txtConvenio.setName("ID_CONVENIO"); // NOI18N
        txtConvenio.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtConvenioFocusLost(evt);
            }
        });
        txtConvenio.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtConvenioKeyReleased(evt);
            }
            public void keyPressed(KeyEvent evt) {
                txtConvenioKeyPressed(evt);
            }
        });

        GroupLayout pnlConvenioLayout = new GroupLayout(pnlConvenio);
        pnlConvenio.setLayout(pnlConvenioLayout);
        pnlConvenioLayout.setHorizontalGroup(
            pnlConvenioLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlConvenioLayout.createSequentialGroup()
                .add(jLabel31)
                .addPreferredGap(LayoutStyle.RELATED, 45, Short.MAX_VALUE)
                .add(txtConvenio, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlConvenioLayout.setVerticalGroup(
            pnlConvenioLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlConvenioLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel31, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .add(txtConvenio, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
        );

        pnlImovel.setBackground(new Color(255, 255, 255));

        jLabel20.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel20.setText("Detalhamento:");

        txtImovel.setBackground(new Color(251, 251, 251));
        txtImovel.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        // Holds level-6 plano accounts loaded by preencherImoveis. permitirSalvar requires a
        // selection only while isImovelObrigatorio is true.
        txtImovel.setName("ID_APLICACAO"); // NOI18N
        txtImovel.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtImovelKeyPressed(evt);
            }
        });

        GroupLayout pnlImovelLayout = new GroupLayout(pnlImovel);
        pnlImovel.setLayout(pnlImovelLayout);
        pnlImovelLayout.setHorizontalGroup(
            pnlImovelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlImovelLayout.createSequentialGroup()
                .add(jLabel20, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(txtImovel, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlImovelLayout.setVerticalGroup(
            pnlImovelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlImovelLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(txtImovel, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .add(jLabel20))
        );

        txtCodigo.setForeground(new Color(51, 51, 255));
        // This mask matches the one preencherReceitas applies to receita codes when
        // Global.lancto_receita is set. That lets Util.buscarItemCombo match the typed code
        // against the combo aliases.
        txtCodigo.setMask("####.##.##.###");
        txtCodigo.setName(""); // NOI18N
        txtCodigo.setPreferredSize(new Dimension(153, 21));
        txtCodigo.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodigoFocusLost(evt);
            }
        });
        txtCodigo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCodigoKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtCodigoKeyReleased(evt);
            }
        });

        pnlContrato.setBackground(new Color(255, 255, 255));

        jLabel32.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel32.setText("Contrato:");

        // The contrato number is unmasked before contratoExiste and buscarContrato use it. An
        // empty unmasked value counts as "not typed".
        txtContrato.setMask("####/####-########");
        txtContrato.setName("ID_CONTRATO"); // NOI18N
        txtContrato.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtContratoFocusLost(evt);
            }
        });
        txtContrato.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtContratoKeyReleased(evt);
            }
            public void keyPressed(KeyEvent evt) {
                txtContratoKeyPressed(evt);
            }
        });

        GroupLayout pnlContratoLayout = new GroupLayout(pnlContrato);
        pnlContrato.setLayout(pnlContratoLayout);
        pnlContratoLayout.setHorizontalGroup(
            pnlContratoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlContratoLayout.createSequentialGroup()
                .add(jLabel32)
                .add(47, 47, 47)
                .add(txtContrato, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
        );
        pnlContratoLayout.setVerticalGroup(
            pnlContratoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlContratoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(txtContrato, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .add(jLabel32, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
        );

        lblCodigo.setFont(new Font("Dialog", Font.BOLD, 11));
        lblCodigo.setForeground(new Color(51, 51, 255));
        lblCodigo.setText("Receita:");

        pnlBaixo.setBackground(new Color(255, 255, 255));

        btnSalvarNovo.setBackground(new Color(0, 102, 0));
        btnSalvarNovo.setForeground(new Color(255, 255, 255));
        btnSalvarNovo.setMnemonic('O');
        btnSalvarNovo.setText("Salvar & Novo");
        btnSalvarNovo.setToolTipText("Salvar & Novo - F3");
        // The button action, the Enter key on the button and F3 all call the same handler, so the
        // SIOPS check always runs before salvarRegistro(true).
        btnSalvarNovo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarNovoActionPerformed(evt);
            }
        });
        btnSalvarNovo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                btnSalvarNovoKeyPressed(evt);
            }
        });

        btnSalvarFechar.setBackground(new Color(250, 250, 250));
        btnSalvarFechar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnSalvarFechar.setMnemonic('F');
        btnSalvarFechar.setText("Salvar & Fechar");
        btnSalvarFechar.setToolTipText("Salvar & Fechar - F6");
        btnSalvarFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarFecharActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.setToolTipText("Cancelar - F5");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        labAjuda1.setBackground(new Color(255, 255, 255));
        // The help icon is loaded from the classpath resource path shown.
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png")));
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", Font.PLAIN, 11));
        labAjuda1.setName("");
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
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnSalvarFechar)
                    .add(btnSalvarNovo)
                    .add(btnCancelar)
                    .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(0, 11, Short.MAX_VALUE))
        );

        jPanel2.setBackground(new Color(250, 249, 249));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 119, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 648, Short.MAX_VALUE)
        );

        pnlAlienacao.setBackground(new Color(255, 255, 255));

        txtValor1.setFont(new Font("Dialog", Font.BOLD, 12));
        // The value field for the alienação panel. That panel is only visible when
        // isImovelObrigatorio is true.
        txtValor1.setName("VL_ALIENACAO"); // NOI18N
        txtValor1.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtValor1FocusLost(evt);
            }
        });
        txtValor1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtValor1KeyPressed(evt);
            }
        });

        jLabel21.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel21.setText("Valor Contábil:");

        GroupLayout pnlAlienacaoLayout = new GroupLayout(pnlAlienacao);
        pnlAlienacao.setLayout(pnlAlienacaoLayout);
        pnlAlienacaoLayout.setHorizontalGroup(
            pnlAlienacaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlAlienacaoLayout.createSequentialGroup()
                .add(0, 0, 0)
                .add(jLabel21)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtValor1, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(29, Short.MAX_VALUE))
        );
        pnlAlienacaoLayout.setVerticalGroup(
            pnlAlienacaoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlAlienacaoLayout.createParallelGroup(GroupLayout.BASELINE)
                .add(txtValor1, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .add(jLabel21))
        );

        chkTransfere.setBackground(new Color(254, 254, 254));
        chkTransfere.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Its state is saved as TRANSFERE "S" or "N". On edit it is restored from the stored row
        // by getTransfere, and the constructor shows it only to system administrators.
        chkTransfere.setText("Fazer Transferência de Disponibilidade Extra para Orçamentária");

        comboSiops.setBackground(new Color(254, 254, 254));
        comboSiops.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        comboSiops.setForeground(new Color(51, 51, 255));
        // Filled per ficha by preencherSiopsDinamico. Its items are Valor objects, and a -1 value
        // marks the blank first entry used when a ficha has several blocos.
        comboSiops.setName("ID_SIOPS"); // NOI18N
        comboSiops.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboSiopsActionPerformed(evt);
            }
        });

        lblSiops.setFont(new Font("Dialog", Font.BOLD, 11));
        lblSiops.setText("Bloco SIOPS:");

        // The layout puts the labels in one column and the inputs in a second, with the detail
        // panels (imóvel, convênio, contrato, credor) stacked below. These panels are toggled
        // visible per ficha, and the group layout closes the gap when one is hidden.
        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(16, 16, 16)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlFornecedor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(pnlImovel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel15)
                                    .add(jLabel18)
                                    .add(jLabel19)
                                    .add(lblCodigo)
                                    .add(jLabel17)
                                    .add(jLabel16))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(pnlCentroLayout.createSequentialGroup()
                                        .add(txtCodConta, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                                        .add(6, 6, 6)
                                        .add(txtConta, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .add(pnlCentroLayout.createSequentialGroup()
                                        .add(txtCodReceita, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtReceita, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .add(pnlCentroLayout.createSequentialGroup()
                                        .add(txtValor, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE)
                                        .add(62, 62, 62)
                                        .add(pnlAlienacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(0, 198, Short.MAX_VALUE))
                                    .add(pnlCentroLayout.createSequentialGroup()
                                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                            .add(GroupLayout.LEADING, txtCodigo, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                                            .add(GroupLayout.LEADING, txtData, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE)
                                            .add(GroupLayout.LEADING, txtGuia, GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(lblSiops)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(comboSiops, GroupLayout.PREFERRED_SIZE, 392, GroupLayout.PREFERRED_SIZE))))
                            .add(pnlBaixo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(scrlHistorico)
                            .add(pnlCentroLayout.createSequentialGroup()
                                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel22)
                                    .add(pnlContrato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .add(pnlConvenio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .add(0, 0, Short.MAX_VALUE))))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(chkTransfere)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(21, 21, 21)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtData, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel15))
                .add(9, 9, 9)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtGuia, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel16)
                    .add(comboSiops, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .add(lblSiops))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCodigo, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                    .add(lblCodigo))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtCodReceita, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                            .add(txtReceita, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel17))
                        .add(8, 8, 8)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel18)
                            .add(txtCodConta, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                            .add(txtConta, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel19)
                            .add(txtValor, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)))
                    .add(pnlAlienacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlImovel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(pnlConvenio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(pnlContrato, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(pnlFornecedor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(20, 20, 20)
                .add(jLabel22)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scrlHistorico, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkTransfere)
                .add(18, 18, 18)
                .add(pnlBaixo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(13, Short.MAX_VALUE))
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The whole form is one panel placed in the centre of this component's BorderLayout.
        add(pnlCentro, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

private void txtConvenioKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtConvenioKeyReleased
}//GEN-LAST:event_txtConvenioKeyReleased

private void txtConvenioFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtConvenioFocusLost
    // The text is passed through Util.desmascarar with the field's own mask before the lookup.
    // buscarConvenio then rewrites the field with the stored id, or clears it when nothing
    // matches.
    buscarConvenio(Util.desmascarar("####/####", txtConvenio.getText()));
}//GEN-LAST:event_txtConvenioFocusLost

private void txtConvenioKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtConvenioKeyPressed
    // Enter moves focus to the next component. Every other key is left to the field.
    proximoFoco(evt.getKeyChar());
}//GEN-LAST:event_txtConvenioKeyPressed

private void txtFornecedorFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtFornecedorFocusLost
    // A name search may return a different credor than the one typed. buscarFornecedor(String)
    // overwrites both the code and the name and sets fornecedor_encontrado.
    buscarFornecedor(txtFornecedor.getText());
}//GEN-LAST:event_txtFornecedorFocusLost

private void txtCodFornecedorKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtCodFornecedorKeyReleased
    // Each key release queries the credor again. Non-numeric text clears the name and marks the
    // credor as not found, so a partial code never stays marked as valid.
    if (Util.isInteger(txtCodFornecedor.getText())) {
        txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
    } else {
        txtFornecedor.setText("");
        fornecedor_encontrado = false;
    }
}//GEN-LAST:event_txtCodFornecedorKeyReleased

private void txtCodFornecedorFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodFornecedorFocusLost
    // When no credor was matched, both the code and the name are cleared, so no orphan code is
    // left in the field.
    if (fornecedor_encontrado == false) {
        txtCodFornecedor.setText("");
        txtFornecedor.setText("");
    }
}//GEN-LAST:event_txtCodFornecedorFocusLost

private void txtContaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtContaKeyPressed
    proximoFoco(evt.getKeyChar());
}//GEN-LAST:event_txtContaKeyPressed

private void txtCodContaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCodContaKeyPressed
    proximoFoco(evt.getKeyChar());
}//GEN-LAST:event_txtCodContaKeyPressed

private void txtReceitaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtReceitaKeyPressed
    proximoFoco(evt.getKeyChar());

}//GEN-LAST:event_txtReceitaKeyPressed

private void txtCodReceitaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtCodReceitaKeyPressed
    proximoFoco(evt.getKeyChar());
}//GEN-LAST:event_txtCodReceitaKeyPressed

private void txtHistoricoKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtHistoricoKeyPressed
    proximoFoco(evt.getKeyChar());
}//GEN-LAST:event_txtHistoricoKeyPressed

private void txtValorKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtValorKeyPressed
    proximoFoco(evt.getKeyChar());
}//GEN-LAST:event_txtValorKeyPressed

private void txtGuiaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtGuiaKeyPressed
    proximoFoco(evt.getKeyChar());
}//GEN-LAST:event_txtGuiaKeyPressed

private void txtDataKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDataKeyPressed
    proximoFoco(evt.getKeyChar());
}//GEN-LAST:event_txtDataKeyPressed

private void txtReceitaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtReceitaActionPerformed
    if (txtReceita.getSelectedItem() != null) {
        // Mirrors the ficha number into the code field. The Valor value here is the integer
        // ID_FICHA that preencherReceitas stored.
        txtCodReceita.setText(ModeloCadastro.extrairValorItemSelecionadoCombo(txtReceita).getValor().toString());
        // Copies the first 13 characters of the selected alias into the masked receita code field.
        txtCodigo.setText(txtReceita.getSelectedItem().toString().substring(0, 13));
        // Each visibility decision below runs its own query against the selected ficha, in the
        // order shown.
        boolean exibirFornecedor = isFornecedorObrigatorio();
        pnlFornecedor.setVisible(exibirFornecedor);

        String ficha = txtCodReceita.getText();
        // The result is stored in the exibirSiops field, which both save buttons read to decide
        // whether a blank SIOPS bloco blocks the save.
        exibirSiops = verificaSiopsFicha(ficha);
        if (exibirSiops) {
            preencherSiopsDinamico(getSiopsFicha(ficha));
            comboSiops.setVisible(true);
            lblSiops.setVisible(true);

        } else {
            comboSiops.setVisible(false);
            lblSiops.setVisible(false);
        }

        // isConvenioObrigatorio must run before preencheFornecedor. Besides returning a flag, it
        // writes the ficha's ID_CONVENIO into txtConvenio and sets isRedutor, id_receita and
        // isImovelObrigatorio.
        boolean exibirConvenio = isConvenioObrigatorio();
        boolean exibirContrato = isFichaContrato();
        pnlConvenio.setVisible(exibirConvenio || isFichaConvenio());
        if (exibirFornecedor && exibirFornecedor) {
            // Runs only when the ficha demands a credor. It finds a credor through the convênio
            // just placed in txtConvenio.
            preencheFornecedor();
        }

        pnlContrato.setVisible(exibirContrato);
    } else {

        // With no ficha selected, the SIOPS controls are hidden and both code fields are blanked,
        // so no stale code stays on screen.
        comboSiops.setVisible(false);
        lblSiops.setVisible(false);
        txtCodReceita.setText("");
        txtCodigo.setText("");
    }
}//GEN-LAST:event_txtReceitaActionPerformed

/**
 * Returns true only when the ficha's IS_SIOPS is exactly "S". A null or non-integer ficha returns
 * false without querying. The ficha is parsed to int before it goes into the SQL text, and only
 * the first row is read.
 */
public boolean verificaSiopsFicha(String ficha) {
    boolean retorno = false;
    if (ficha == null || !Util.isInteger(ficha)) {
        return retorno;
    }
    String sql = "select cfd.IS_SIOPS from contabil_ficha_receita cfd\n"
            + "where cfd.id_ficha = " + Integer.parseInt(ficha) + "\n"
            + "and cfd.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
            + "and cfd.id_exercicio = " + Global.exercicio;

    EddyDataSource.Query qry = acesso.newQuery(sql);
    if (qry.next()) {
        String is_siops = qry.getString("is_siops");
        if (is_siops != null && !is_siops.isEmpty()) {
            retorno = is_siops.equals("S") ? true : false;
        }
    }
    return retorno;
}

private void txtCodContaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtCodContaKeyReleased
}//GEN-LAST:event_txtCodContaKeyReleased

private void txtCodReceitaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtCodReceitaKeyReleased
}//GEN-LAST:event_txtCodReceitaKeyReleased

private void txtDataFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtDataFocusLost
    // The guia number is refreshed from the new date only while inserting, so an edited posting
    // keeps its stored guia.
    if (operacao == TipoOperacao.insercao) {
        obterNumeroGuia();
    }
}//GEN-LAST:event_txtDataFocusLost

private void txtHistoricoFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtHistoricoFocusGained
    txtHistorico.selectAll();
}//GEN-LAST:event_txtHistoricoFocusGained

private void txtDataFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtDataFocusGained
    txtData.selectAll();
}//GEN-LAST:event_txtDataFocusGained

private void txtContaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtContaActionPerformed
    // Copies the selected account code into the code field, or clears it when the selection is
    // removed.
    if (txtConta.getSelectedItem() != null) {
        txtCodConta.setText(ModeloCadastro.extrairValorItemSelecionadoCombo(txtConta).getValor().toString());
    } else {
        txtCodConta.setText("");
    }
}//GEN-LAST:event_txtContaActionPerformed

private void btnSalvarNovoActionPerformed(ActionEvent evt) {
    // Save flow for Salvar & Novo. If the ficha shows SIOPS, has at least one bloco and the blank
    // -1 entry is selected, a warning is shown and nothing is saved. A null combo selection skips
    // this check.
    String idFicha = txtCodReceita.getText();

    Valor cv = (Valor) comboSiops.getSelectedItem();
    if (cv != null) {

        int idSiops = Util.extrairInteiro(cv.getValor());

        // Example: a ficha with two blocos shows a blank entry first. Saving with that entry still
        // selected shows the warning, while a ficha with one bloco never has a -1 entry.
        if (exibirSiops && idSiops == -1 && getSiopsFicha(idFicha).length != 0) {
            JOptionPane.showMessageDialog(this, "Por Favor selecione algum bloco SIOPS!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            salvarRegistro(true);
        }
    } else {
        salvarRegistro(true);
    }
}

private void btnCancelarActionPerformed(ActionEvent evt) {
    // Cancelling only closes the form. Any uncommitted work on the shared transaction is left to
    // fechar and the base class.
    cancelar();
}

private void btnSalvarFecharActionPerformed(ActionEvent evt) {
    // Same SIOPS guard as Salvar & Novo, but calls salvarRegistro(false) so the form closes after
    // a successful save.
    String idFicha = txtCodReceita.getText();

    Valor cv = (Valor) comboSiops.getSelectedItem();
    if (cv != null) {

        int idSiops = Util.extrairInteiro(cv.getValor());

        if (exibirSiops && idSiops == -1 && getSiopsFicha(idFicha).length != 0) {
            JOptionPane.showMessageDialog(this, "Por Favor selecione algum bloco SIOPS!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            salvarRegistro(false);
        }
    } else {
        salvarRegistro(false);
    }

}

private void txtValorFocusLost(FocusEvent evt) {
    // An empty field is skipped, so the sign rule only applies to a typed value.
    if (txtValor.getText().length() == 0) {
        return;
    }
    try {
        // Up to exercício 2017 a positive value is negated when id_receita starts with "9". From
        // exercício 2018 the isRedutor flag decides instead. Example: 150.00 typed on a redutor
        // ficha becomes -150.00. A value that is already negative is left alone, so leaving the
        // field again does not flip it back.
        if (txtValor.getDoubleValue() > 0 && id_receita.substring(0, 1).equals("9") && Global.exercicio <= 2017) {
            txtValor.setValue(txtValor.getDoubleValue() * -1);
        } else if (txtValor.getDoubleValue() > 0 && isRedutor && Global.exercicio > 2017) {
            txtValor.setValue(txtValor.getDoubleValue() * -1);
        }
    } catch (ParseException ex) {
        ex.printStackTrace();
    }
}

private void txtCodReceitaFocusLost(FocusEvent evt) {
    // Selects the combo item whose ficha id matches the typed number, then recomputes the credor,
    // SIOPS, contrato, convênio and imóvel state.
    ModeloCadastro.selecionarItemCombo(txtReceita, Util.parseSqlInt(txtCodReceita.getText()));

    boolean exibirFornecedor = isFornecedorObrigatorio();
    pnlFornecedor.setVisible(exibirFornecedor);
    if (isFornecedorObrigatorio()) {
        preencheFornecedor();
    }

    if (txtCodReceita.getText() != null && !txtCodReceita.getText().equals("")) {
        // This local flag is separate from the exibirSiops field. Only the combo contents are
        // reloaded here, and the field that the save buttons read is not touched.
        boolean exibirSiops = verificaSiopsFicha(txtCodReceita.getText());

        if (exibirSiops) {
            preencherSiopsDinamico(getSiopsFicha(txtCodReceita.getText()));
        }
    }

    boolean exibirContrato = isFichaContrato();
    pnlContrato.setVisible(exibirContrato);
    boolean exibirConvenio = isConvenioObrigatorio();
    pnlConvenio.setVisible(exibirConvenio || isFichaConvenio());
    // isImovelObrigatorio is read only after isConvenioObrigatorio has run, because that call is
    // what sets it for the current ficha.
    pnlImovel.setVisible(isImovelObrigatorio);
    pnlAlienacao.setVisible(isImovelObrigatorio);

}

private void txtDataKeyReleased(KeyEvent evt) {
    // When only two digits remain after removing the mask, the day has just been typed. The month
    // and year are then filled in from the competência month and the exercício. Example: typing 15
    // in competência month 3 sets the text to 15, then 03, then the exercício year.
    if (Util.desmascarar("  /  /    ", txtData.getText()).length() == 2) {
        txtData.setText(txtData.getText().substring(0, 2) + Util.formatar("00", Global.Competencia.mes) + Global.exercicio);
    }
}

private void txtImovelKeyPressed(KeyEvent evt) {
    proximoFoco(evt.getKeyChar());
}

private void txtCodigoFocusLost(FocusEvent evt) {
    // Finds the ficha by the masked receita code. isConvenioObrigatorio runs before the imóvel
    // panels are toggled, because it sets isImovelObrigatorio.
    Util.buscarItemCombo(txtCodigo.getText(), txtReceita);
    boolean exibirConvenio = isConvenioObrigatorio();
    pnlConvenio.setVisible(exibirConvenio || isFichaConvenio());
    pnlImovel.setVisible(isImovelObrigatorio);
    pnlAlienacao.setVisible(isImovelObrigatorio);
}

private void txtCodigoKeyReleased(KeyEvent evt) {
}

private void txtCodigoKeyPressed(KeyEvent evt) {
    proximoFoco(evt.getKeyChar());
}

private void txtContratoFocusLost(FocusEvent evt) {
    // An existing contrato fills the credor from its fornecedor. An unknown contrato shows an
    // alert, and so does an empty field, because contratoExiste returns false for empty input.
    if (contratoExiste()) {
        buscarContrato(Util.desmascarar(txtContrato.getMask(), txtContrato.getText()));
    } else {
        Util.mensagemAlerta("Contrato não esta cadastrado!");
    }
}

private void txtContratoKeyPressed(KeyEvent evt) {
}

private void txtContratoKeyReleased(KeyEvent evt) {
}

private void btnSalvarNovoKeyPressed(KeyEvent evt) {
    // Enter on the focused Salvar & Novo button runs the same action as a click, including the
    // SIOPS guard.
    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
        btnSalvarNovoActionPerformed(null);
    }
}

private void txtCodFornecedorKeyPressed(KeyEvent evt) {
    proximoFoco(evt.getKeyChar());
}

private void txtFornecedorKeyPressed(KeyEvent evt) {
    proximoFoco(evt.getKeyChar());
}

private void txtCodContaFocusLost(FocusEvent evt) {
    // Selects the bank/cash item matching the typed code, parsed with Util.parseSqlInt.
    ModeloCadastro.selecionarItemCombo(txtConta, Util.parseSqlInt(txtCodConta.getText()));
}

private void labAjuda1MouseClicked(MouseEvent evt) {
    // Opens this screen's help page through Util.abrirURL.
    Util.abrirURL("http://help.example/helpwiki/index.php/Contabilidade/Lançamentos de Receitas Orçamentárias");
}

private void txtValor1FocusLost(FocusEvent evt) {
}

private void txtValor1KeyPressed(KeyEvent evt) {
}

private void comboSiopsActionPerformed(ActionEvent evt) {
    if (contBlocos == 1) {

    }

}

/**
 * Set by isConvenioObrigatorio and read by txtValorFocusLost to negate the value, and by
 * getId_regplano and aposSalvarRegistro to choose the receita level in their SQL.
 */
private boolean isRedutor = false;
/**
 * Reset to false and then set to true only for the listed conta codes in isConvenioObrigatorio. It
 * drives the visibility of the imóvel and alienação panels and the detail check in permitirSalvar.
 */
private boolean isImovelObrigatorio = false;

/**
 * The key passed to the constructor. When it is null the record is new, and preencherReceitas then
 * lists only active fichas and recursos.
 */
private String[] vlChavePrimaria;
/**
 * Set only in the single-bloco branch of preencherSiopsDinamico, where the loop leaves it at 1.
 */
private int contBlocos = 0;
/**
 * Set by txtReceitaActionPerformed from verificaSiopsFicha and read by both save buttons.
 */
private boolean exibirSiops = false;
/**
 * The VALOR stored before editing, read once in iniciarCadastro and passed to
 * escriturarReceita_alterar so the earlier entry can be redone.
 */
private double vl_anterior;
/**
 * The ficha's ID_APLICACAO, loaded by getId_regplano. It is null when the ficha row is not found,
 * and aposSalvarRegistro then sends null for both aplicação and recurso.
 */
private String id_recurso;
private JButton btnCancelar;
private JButton btnSalvarFechar;
private JButton btnSalvarNovo;
private JCheckBox chkTransfere;
private JComboBox comboSiops;
private JLabel jLabel15;
private JLabel jLabel16;
private JLabel jLabel17;
private JLabel jLabel18;
private JLabel jLabel19;
private JLabel jLabel20;
private JLabel jLabel21;
private JLabel jLabel22;
private JLabel jLabel30;
private JLabel jLabel31;
private JLabel jLabel32;
private JPanel jPanel2;
public EddyLinkLabel labAjuda1;
private JLabel lblCodigo;
private JLabel lblSiops;
private JPanel pnlAlienacao;
private JPanel pnlBaixo;
private JPanel pnlCentro;
private JPanel pnlContrato;
private JPanel pnlConvenio;
private JPanel pnlFornecedor;
private JPanel pnlImovel;
private JScrollPane scrlHistorico;
private JTextField txtCodConta;
private EddyNumericField txtCodFornecedor;
private JTextField txtCodReceita;
private EddyFormattedTextField txtCodigo;
private JComboBox txtConta;
private EddyFormattedTextField txtContrato;
private EddyFormattedTextField txtConvenio;
private EddyFormattedTextField txtData;
private JTextField txtFornecedor;
private EddyNumericField txtGuia;
private JTextArea txtHistorico;
public JComboBox txtImovel;
private JComboBox txtReceita;
private EddyNumericField txtValor;
private EddyNumericField txtValor1;

    private String buscarFornecedor(int id_fornecedor) {

        // Returns the credor name and sets fornecedor_encontrado to true, or returns an empty
        // string and sets it to false when the lookup gives null.
        String saida = Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id_fornecedor);

        if (saida != null) {
            fornecedor_encontrado = true;
            return saida;
        } else {
            fornecedor_encontrado = false;
            return "";
        }

    }

    private void preencherSiopsDinamico(int[] blocos) {
        // Rebuilds the combo from the bloco ids. With no blocos the controls are hidden. With
        // exactly one bloco it is shown as the only item. With several, a blank -1 entry comes
        // first so the user must pick one.
        comboSiops.removeAllItems();

        int i = 0;
        if (blocos.length == 0) {
            lblSiops.setVisible(false);
            comboSiops.setVisible(false);
        } else if (blocos.length == 1) {

            // Each bloco is loaded through its own connection from acesso.novaTransacao(), which
            // is closed in finally. An SQLException is swallowed, so a bloco that fails to load is
            // simply missing from the list.
            while (i < blocos.length) {
                String sql = "select ID_SIOPS, ID_BLOCO, DESCRICAO from CONTABIL_SIOPS where nivel > 0 \n"
                        + "and ID_EXERCICIO =  " + Global.exercicio
                        + "\nand ID_SIOPS = " + blocos[i];
                Connection c = null;
                try {
                    c = acesso.novaTransacao();
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    while (rs.next()) {
                        comboSiops.addItem(new Valor(rs.getString("ID_SIOPS"), rs.getString("ID_BLOCO") + " - " + rs.getString("DESCRICAO")));
                    }
                } catch (SQLException e) {
                } finally {
                    try {
                        c.close();
                    } catch (SQLException e) {
                    }
                }
                i++;
                contBlocos = i;
                lblSiops.setVisible(true);
                comboSiops.setVisible(true);
                // From exercício 2021 a single bloco is shown but locked, so it cannot be changed.
                // In earlier exercícios it stays editable.
                if (Global.exercicio >= 2021) {
                    comboSiops.setEnabled(false);
                } else {
                    comboSiops.setEnabled(true);
                }

                // These UIManager keys are application-wide defaults. They make a disabled combo
                // appear with a white background and blue text rather than greyed out.
                UIManager.put("ComboBox.disabledBackground", new Color(255, 255, 255));
                UIManager.put("ComboBox.disabledForeground", Color.BLUE);
            }
        } else {
            // The -1 placeholder is what the save buttons look for to block saving until a real
            // bloco is chosen.
            Valor valor = new Valor(-1, "");
            comboSiops.addItem(valor);
            while (i < blocos.length) {
                String sql = "select ID_SIOPS, ID_BLOCO, DESCRICAO from CONTABIL_SIOPS where nivel > 0 \n"
                        + "and ID_EXERCICIO =  " + Global.exercicio
                        + "\nand ID_SIOPS = " + blocos[i];
                Connection c = null;
                try {
                    c = acesso.novaTransacao();
                    ResultSet rs = c.createStatement().executeQuery(sql);

                    while (rs.next()) {
                        comboSiops.addItem(new Valor(rs.getString("ID_SIOPS"), rs.getString("ID_BLOCO") + " - " + rs.getString("DESCRICAO")));

                    }
                } catch (SQLException e) {
                } finally {
                    try {
                        c.close();
                    } catch (SQLException e) {
                    }
                }
                i++;
                lblSiops.setVisible(true);
                comboSiops.setVisible(true);

            }
        }
    }

    private boolean isFornecedorAutorizado() {
        // Reads the credor code directly as an int. permitirSalvar calls this only when a credor
        // is required and was found, so the code is numeric by then.
        int id_fornecedor = Integer.parseInt(txtCodFornecedor.getText());
        // Loops until the credor is authorized. Each time the user confirms, the credor record is
        // updated with the current competência and login, and the check runs again. Declining
        // shows an alert and returns false.
        while (!Funcao.isFornecedorAutorizado(acesso, id_fornecedor, Global.Orgao.id)) {
            if (Util.confirmado("O fornecedor  não foi autorizado! Deseja autorizá-lo agora?")) {
                Funcao.alterarCadastroFornecedor(acesso, id_fornecedor, Global.Orgao.id, Global.Competencia.getValue(), Global.Usuario.login);
            } else {
                Util.mensagemAlerta("O fornecedor deve estar autorizado antes de salvar a receita!");
                return false;
            }
        }
        return true;
    }

    /**
     * Verifica se a ficha selecionada exige convênio, através do campo convênio da tabela de ficha.
     */
    private boolean isFichaConvenio() {
        int id_ficha = 0;
        // No ficha selected means no convênio is required. Otherwise the CONVENIO column of the
        // first row decides, and only an exact "S" gives true.
        if (txtReceita.getSelectedItem() == null) return false;

        id_ficha = (Integer) ((Valor) txtReceita.getSelectedItem()).getValor();

        String sql = "select CONVENIO from CONTABIL_FICHA_RECEITA where ID_FICHA = " + id_ficha + " and ID_EXERCICIO = " + Global.exercicio + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        return Util.extrairStr(acesso.getVector(sql).get(0)[0]).equals("S");
    }

    private void preencherSiops() {
        // Loads every SIOPS entry with nivel above zero for the exercício, with the description as
        // alias and ID_SIOPS as value, and leaves nothing selected.
        String sql = "select ID_SIOPS, DESCRICAO from CONTABIL_SIOPS where nivel > 0 and ID_EXERCICIO =  " + Global.exercicio;

        Connection c = null;
        try {
            c = acesso.novaTransacao();
            ResultSet rs = c.createStatement().executeQuery(sql);
            while (rs.next()) {
                Valor valor = new Valor();
                valor.setAlias(rs.getString("DESCRICAO"));
                valor.setValor(rs.getInt("ID_SIOPS"));
                comboSiops.addItem(valor);
            }
            comboSiops.setSelectedIndex(-1);

        } catch (SQLException e) {
        } finally {
            try {
                c.close();
            } catch (SQLException e) {
            }
        }

    }

    /**
     * Verifica se a receita da ficha selecionada é de contrato.
     */
    private boolean isFichaContrato() {
        // Follows the receita hierarchy from the ficha's receita R to its parent S and grandparent
        // A, but compares only the first eight characters of R's code. It returns true for the two
        // listed full codes or for the listed six-character prefix.
        String id_conta = "";

        int id_ficha = 0;
        if (txtReceita.getSelectedItem() == null) return false;
        // Under the inSystem partnership no ficha is treated as contrato, and no query is made.
        if (Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem) return false;

        id_ficha = (Integer) ((Valor) txtReceita.getSelectedItem()).getValor();

        String sql = "SELECT substring(R.ID_RECEITA from 1 for 8), A.ID_RECEITA, S.ID_RECEITA\n"
                + "FROM CONTABIL_FICHA_RECEITA FH JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FH.ID_REGRECEITA "
                + "JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = R.ID_PARENTE "
                + "JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE "
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND FH.ID_FICHA = " + id_ficha;
        try {
            ResultSet qry = getTransacao().createStatement().executeQuery(sql);
            if (qry.next()) {
                id_conta = qry.getString(1);
                qry.getStatement().close();
            } else
                return false;

        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        // Example: an eight-character code that begins with the listed six-digit prefix matches
        // the third test even though it equals neither of the full codes.
        return (id_conta.equals("23009900") || id_conta.equals("19972050") || id_conta.substring(0, 6).equals("230070"));
    }

    private boolean isConvenioObrigatorio() {
        // Besides its result, this call changes form state: it copies the ficha's ID_CONVENIO into
        // txtConvenio, sets convenio_encontrado, id_receita, isRedutor and isImovelObrigatorio,
        // and may show the imóvel panels. Callers that read those fields must call it first.
        String id_conta = "";

        int id_ficha = 0;
        if (txtReceita.getSelectedItem() == null) return false;

        id_ficha = (Integer) ((Valor) txtReceita.getSelectedItem()).getValor();

        String sql = "SELECT substring(R.ID_RECEITA from 1 for 8), A.ID_RECEITA, S.ID_RECEITA, FH.ID_CONVENIO, FH.CONVENIO, FH.REDUTOR\n"
                + "FROM CONTABIL_FICHA_RECEITA FH JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FH.ID_REGRECEITA "
                + "JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = R.ID_PARENTE "
                + "JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE "
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND FH.ID_FICHA = " + id_ficha;

        try {
            ResultSet qry = getTransacao().createStatement().executeQuery(sql);

            try {
                if (qry.next()) {
                    // A blank or null ficha convênio leaves txtConvenio as the user typed it and
                    // marks no convênio as found.
                    if (qry.getString(4) == null || qry.getString(4).trim().length() == 0) {
                        convenio_encontrado = false;
                    } else {
                        txtConvenio.setText(qry.getString(4));
                        convenio_encontrado = true;
                    }
                    id_conta = qry.getString(1);
                    // When the grandparent receita code starts with "9", that code becomes
                    // id_receita and the ficha counts as redutor. Otherwise id_receita is the
                    // eight-character code of R.
                    if (qry.getString(2).substring(0, 1).equals("9")) {
                        id_receita = qry.getString(2);
                        isRedutor = true;
                    } else {
                        id_receita = qry.getString(1);
                        isRedutor = false;
                    }
                    // a partir de 2018 o redutor vem do campo REDUTOR da ficha
                    if (Global.exercicio > 2017) {
                        // From exercício 2018 the REDUTOR column replaces the rule above: null or
                        // "N" gives false, "S" gives true, and any other value gives false.
                        isRedutor = (qry.getString(6) == null || qry.getString(6).equals("N")) ? false : qry.getString(6).equals("S");
                    }

                    // Reset first, so moving from a detail-requiring ficha to another ficha hides
                    // the requirement again. Note that the panels are only shown here; the callers
                    // hide them.
                    isImovelObrigatorio = false;
                    if (id_conta.equals("x22250000") || id_conta.equals("x22240000") || id_conta.equals("x22190000") || id_conta.equals("x22110000")) {
                        isImovelObrigatorio = true;
                        pnlImovel.setVisible(isImovelObrigatorio);
                        pnlAlienacao.setVisible(isImovelObrigatorio);
                    }
                } else
                    return false;

                // For inSystem the state above has already been applied, but convênio is never
                // reported as obligatory.
                if (Global.getParceiro().getParceiria() == Parceiro.Parceiria.inSystem) return false;

                String convenio = Util.extrairStr(qry.getString(5));
                return convenio.equals("S");
            } finally {
                // The finally block closes the statement on every path, including the early
                // returns.
                qry.getStatement().close();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private boolean isFornecedorObrigatorio() {
        // Returns true only when EXIGE_CREDOR is exactly "S" for the ficha. A missing row, a null
        // value or any other value gives false.
        if (txtReceita.getSelectedItem() == null) return false;

        int id_ficha = (Integer) ((Valor) txtReceita.getSelectedItem()).getValor();
        String id_conta;

        String sql = "SELECT SUBSTRING(R.ID_RECEITA FROM 1 FOR 8), EXIGE_CREDOR FROM CONTABIL_FICHA_RECEITA FH "
                + "JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FH.ID_REGRECEITA "
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND FH.ID_FICHA = " + id_ficha;

        try {
            ResultSet qry = getTransacao().createStatement().executeQuery(sql);
            if (qry.next()) {
                id_conta = qry.getString(1);
                if (qry.getString(2) != null && qry.getString(2).equals("S")) return true;

                qry.getStatement().close();
            } else
                return false;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return false;
    }

    private void buscarFornecedor(String nome) {
        // Funcao.buscarFornecedor returns a code and name pair, or null. Both text fields and the
        // found flag are kept consistent with that result.
        String fornecedor[] = Funcao.buscarFornecedor(getTransacao(), Global.Orgao.id, nome, "Fornecedores similares");
        if (fornecedor != null) {
            fornecedor_encontrado = true;
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
        } else {
            fornecedor_encontrado = false;
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

    private void buscarConvenio(String id) {
        // Checks the id against CONTABIL_CONVENIO for the órgão. When found, the field is
        // rewritten with the stored id. When not, it is cleared and the convênio is marked not
        // found.
        String sql = "SELECT ID_CONVENIO FROM CONTABIL_CONVENIO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_CONVENIO = " + Util.quotarStr(id);
        try {
            ResultSet qry = getTransacao().createStatement().executeQuery(sql);

            if (qry.next()) {
                convenio_encontrado = true;
                txtConvenio.setText(qry.getString(1));
            } else {
                convenio_encontrado = false;
                txtConvenio.setText("");
            }
            qry.getStatement().close();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private void buscarContrato(String id) {
        // Finds the contrato's fornecedor within the same órgão and loads its code and name. An
        // unknown contrato clears the credor and marks it not found.
        String sql = "SELECT F.ID_FORNECEDOR, F.NOME FROM CONTABIL_CONTRATO C\n"
                + "join FORNECEDOR F on F.ID_FORNECEDOR = C.ID_FORNECEDOR and F.ID_ORGAO = C.ID_ORGAO "
                + "WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND C.ID_CONTRATO = " + Util.quotarStr(id.trim());
        try {
            ResultSet qry = getTransacao().createStatement().executeQuery(sql);

            if (qry.next()) {
                txtCodFornecedor.setText(qry.getString(1));
                txtFornecedor.setText(qry.getString(2));
                fornecedor_encontrado = true;
            } else {
                txtCodFornecedor.setText("");
                txtFornecedor.setText("");
                fornecedor_encontrado = false;
            }
            qry.getStatement().close();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private int[] getSiopsFicha(String id_ficha) {
        // A null or non-integer ficha gives an empty array without querying. Callers rely on
        // length zero meaning "no blocos".
        if (id_ficha == null || !Util.isInteger(id_ficha)) {
            return new int[0];
        }
        String sql = "select cfs.id_siops from contabil_ficha_receita_siops cfs\n"
                + "inner join contabil_ficha_receita cfd on cfd.id_ficha = cfs.id_ficha_receita AND cfs.ID_EXERCICIO = cfd.ID_EXERCICIO\n"
                + "where cfd.id_ficha = " + Integer.parseInt(id_ficha) + "\n"
                + "and cfd.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and cfd.id_exercicio = " + Global.exercicio;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The array is sized from getRowCount before the rows are read. Each id_siops is then
        // stored in row order.
        int tam = qry.getRowCount();
        int i = 0;
        int[] blocos = new int[tam];

        while (qry.next()) {
            blocos[i] = qry.getInt("id_siops");
            i++;
        }

        return blocos;
    }

    public LanctoReceitaCad(Acesso acesso, String[] valorChavePrimaria) {
        // The order matters. Components must exist before they are hidden. vlChavePrimaria must be
        // set before preencherReceitas, which filters by it. The combos are filled before
        // iniciarCadastro loads an existing row into them.
        super(acesso);
        this.acesso = acesso;
        initComponents();
        // The detail panels start hidden and appear only once a ficha that needs them is chosen.
        pnlFornecedor.setVisible(false);
        pnlImovel.setVisible(false);
        pnlAlienacao.setVisible(false);

        vlChavePrimaria = valorChavePrimaria;
        preencherReceitas();
        preencherContas();
        preencherImoveis();
        iniciarCadastro(valorChavePrimaria);
        // With Global.lancto_receita set, the ficha is entered by its masked receita code and the
        // ficha-number field is hidden. Otherwise the ficha number is used and the code field is
        // hidden.
        if (Global.lancto_receita) {
            txtCodReceita.setVisible(false);
            txtCodigo.setVisible(true);
            lblCodigo.setVisible(true);
        } else {
            txtCodReceita.setVisible(true);
            txtCodigo.setVisible(false);
            lblCodigo.setVisible(false);
        }

        if (Global.Usuario.adminSistema) {
            chkTransfere.setVisible(true);
        } else {
            chkTransfere.setVisible(false);
        }

    }

    /**
     * Configura o cadastro para somente consulta.
     */
    public void somenteConsulta() {
        // salvarRegistro also refuses consulta by throwing, so this mode blocks saving both on
        // screen and in code.
        operacao = TipoOperacao.consulta;
        pnlBaixo.setVisible(false);
        chkTransfere.setVisible(false);
    }

    private void proximoFoco(char tecla) {
        // Compares the typed character with VK_ENTER, which equals the line-feed that Enter
        // produces. The form must be inside a Window, because the top-level ancestor is cast
        // before asking for the focus owner.
        if (tecla == KeyEvent.VK_ENTER) {
            Component c = ((Window) this.getTopLevelAncestor()).getFocusOwner();
            c.transferFocus();
        }
    }

    @Override
    protected void eventoF3() {
        // The shortcut fires only when the button's own visible and enabled flags are set, and it
        // goes through the same handler as a click.
        if (btnSalvarNovo.isVisible() && btnSalvarNovo.isEnabled()) {
            btnSalvarNovoActionPerformed(null);
        }
    }

    @Override
    protected void eventoF5() {
        // F5 cancels through the same handler as the button.
        if (btnCancelar.isVisible() && btnCancelar.isEnabled()) {
            btnCancelarActionPerformed(null);
        }
    }

    @Override
    protected void eventoF6() {
        // F6 saves and closes through the same handler as the button, including the SIOPS guard.
        if (btnSalvarFechar.isVisible() && btnSalvarFechar.isEnabled()) {
            btnSalvarFecharActionPerformed(null);
        }
    }

    private void preencherImoveis() {
        txtImovel.removeAllItems();
        // Lists level-6 plano accounts whose ID_PLANO starts with 123. Each alias is masked with
        // PlanoConta.mascara, and the value is ID_REGPLANO.
        String sql = "SELECT ID_PLANO, NOME, ID_REGPLANO FROM CONTABIL_PLANO_CONTA WHERE (SUBSTRING(ID_PLANO FROM 1 FOR 3) = '123') AND NIVEL = 6 ORDER BY ID_PLANO";
        try {
            ResultSet qry = getTransacao().createStatement().executeQuery(sql);
            while (qry.next()) {
                Valor valor = new Valor();
                valor.setAlias(Util.mascarar(PlanoConta.mascara, qry.getString(1)) + " - " + qry.getString(2));
                valor.setValor(qry.getInt(3));
                txtImovel.addItem(valor);
            }
            qry.getStatement().close();
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        } finally {
            // No item is preselected, so isImovelObrigatorio fichas force an explicit choice.
            txtImovel.setSelectedIndex(-1);
        }
        // If the ResultSet pass added nothing, the same SQL is run again through acesso.getVector
        // and the rows are added as componente.CampoValor items. When the first pass found rows,
        // an empty Vector skips this loop.
        Vector v = txtImovel.getItemCount() == 0 ? acesso.getVector(sql) : new Vector();
        for (int i = 0; i < v.size(); i++) {
            Object tb[] = (Object[]) v.get(i);
            componente.CampoValor cv = new componente.CampoValor(Util.mascarar(PlanoConta.mascara, tb[0].toString()) + " - " + tb[1], tb[2].toString());
            txtImovel.addItem(cv);
        }
    }

    private void preencherReceitas() {
        // The inner join with CONTABIL_RECURSO leaves out fichas whose aplicação has no recurso
        // row.
        String sql = "SELECT F.ID_FICHA, R.NOME, R.ID_RECEITA \n"
                + "FROM CONTABIL_FICHA_RECEITA F\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                + "INNER JOIN CONTABIL_RECURSO RE ON F.ID_APLICACAO = RE.ID_RECURSO\n"
                + "WHERE F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND F.ID_EXERCICIO = " + Global.exercicio;

        // New postings list only fichas and recursos that are active or unflagged. An edited
        // posting lists all of them, so an inactive ficha stored in the row can still be shown.
        if (vlChavePrimaria == null) {
            sql += "\nAND (F.IS_ATIVO = 'S' or F.IS_ATIVO is null)\n"
                    + "AND (RE.IS_ATIVO = 'S' or RE.IS_ATIVO is null)";
        }

        sql += "\nORDER BY F.ID_FICHA";

        try {
            ResultSet qry = getTransacao().createStatement().executeQuery(sql);
            while (qry.next()) {
                Valor valor = new Valor();
                // Example alias: ficha 7 appears as "0007 - " plus its name, or with
                // lancto_receita set as its masked receita code plus its name. The value is always
                // ID_FICHA.
                if (!Global.lancto_receita) {
                    valor.setAlias(Util.formatarDecimal("0000", qry.getInt(1)) + " - " + qry.getString(2));
                } else {
                    valor.setAlias(Util.mascarar("####.##.##.###", qry.getString(3)) + " - " + qry.getString(2));
                }
                valor.setValor(qry.getInt(1));
                txtReceita.addItem(valor);
            }
            qry.getStatement().close();
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        } finally {
            txtReceita.setSelectedIndex(-1);
        }

    }

    private void obterNumeroGuia() {
        String sql = "";
        int somar = 0;
        // With somarBAR the guia is the exercício's highest NUM_GUIA plus one. MAX over no rows
        // gives null, which getInt reads as 0, so the first guia is 1. A highest guia of 41 gives
        // 42.
        if (Global.somarBAR) {
            sql = "select MAX(NUM_GUIA) from CONTABIL_LANCTO_RECEITA where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio;
            somar = 1;
        } else {
            String data;
            // Without somarBAR the guia is the ID_CAIXA of the caixa for the typed date. An empty
            // date falls back to the first of January of the exercício.
            if (Util.desmascarar("/", txtData.getText()).length() == 0) {
                data = Util.parseSqlDate("01/01/" + Global.exercicio);
            } else {
                data = Util.parseSqlDate(txtData.getText());
            }
            sql = "select ID_CAIXA from CONTABIL_CAIXA where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio + " and DATA = " + data;
        }
        try {
            ResultSet qry = getTransacao().createStatement().executeQuery(sql);
            // If no caixa exists for the date, no row comes back and the guia field keeps its
            // previous text.
            if (qry.next()) {
                int num = qry.getInt(1) + somar;
                txtGuia.setText(String.valueOf(num));
            }
            qry.getStatement().close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void preencherContas() {
        // Lists active accounts of the órgão. The alias joins the padded account id with the bank,
        // account and recurso names, and the value is the integer ID_CONTA.
        String sql = "SELECT C.ID_CONTA, C.NOME, R.NOME, B.NOME FROM CONTABIL_CONTA C\n"
                + "INNER JOIN CONTABIL_BANCO B ON B.ID_BANCO = C.ID_BANCO\n "
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = C.ID_RECURSO\n"
                + "WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ATIVO = 'S'\n"
                + "ORDER BY ID_CONTA";

        try {
            ResultSet qry = getTransacao().createStatement().executeQuery(sql);
            while (qry.next()) {
                Valor valor = new Valor();
                valor.setAlias(Util.formatarDecimal("0000", qry.getInt(1)) + " - " + qry.getString(4) + " " + qry.getString(2) + " " + qry.getString(3));
                valor.setValor(qry.getInt(1));
                txtConta.addItem(valor);
            }
            qry.getStatement().close();
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        } finally {
            txtConta.setSelectedIndex(-1);
        }
    }

    public void obterFocoPadrao() {
        // Called from outside so the form opens with the cursor in the date field.
        txtData.requestFocus(true);
    }

    private void iniciarCadastro(String[] valorChavePrimaria) {
        // The date starts as the latest REO date in the competência month. The primary key is TIPO
        // plus ID_LANCTO, both registered before setValor receives the key values.
        txtData.setText(getData());
        super.getChavePrimaria().addCampo("TIPO", Types.VARCHAR, null);
        super.getChavePrimaria().addCampo("ID_LANCTO", Types.INTEGER, null);
        super.setTabela("CONTABIL_LANCTO_RECEITA");
        super.setValor(valorChavePrimaria);
        campoId_orgao = super.addCampoInterno("ID_ORGAO", Types.VARCHAR, null);
        campoId_exercicio = super.addCampoInterno("ID_EXERCICIO", Types.INTEGER, null);
        campoTipo = super.addCampoInterno("TIPO", Types.VARCHAR, null);
        campoTransfere = super.addCampoInterno("TRANSFERE", Types.VARCHAR, null);
        campoId_lancto = super.addCampoInterno("ID_LANCTO", Types.INTEGER, null);
        campoComp_cadastro = super.addCampoInterno("COMP_CADASTRO", Types.INTEGER, null);
        campoComp_alteracao = super.addCampoInterno("COMP_ALTERACAO", Types.INTEGER, null);
        campoId_fornecedor = super.addCampoInterno("ID_FORNECEDOR", Types.INTEGER, null);

        campoId_orgao.setValor(Global.Orgao.id);
        campoId_exercicio.setValor(Global.exercicio);
        campoTipo.setValor("REO");
        // Hands pnlCentro to the base class so it can find the named input components inside it.
        super.addContainer(pnlCentro);
        if (valorChavePrimaria == null) {
            operacao = TipoOperacao.insercao;
            // The default history is set only for a new record. An edited record keeps the history
            // loaded by preencherCampos.
            txtHistorico.setText(strHistoricoPadrao);
        } else {
            // valor gravado antes da alteração, usado para reescriturar a receita
            CampoValor campoValor = super.addCampoInterno("VALOR", Types.NUMERIC, null);

            operacao = TipoOperacao.alteracao;
            super.preencherCampos(true);

            // VALOR is registered only for this read and removed right after, so vl_anterior holds
            // the value stored before any change is made on screen.
            vl_anterior = Double.parseDouble(campoValor.getValor().toString());
            super.removerCampoInterno(campoValor);

            txtCodFornecedor.setText(Util.extrairStr(campoId_fornecedor.getValor()));
            // Calling the key handler with null looks up the credor name and sets
            // fornecedor_encontrado for the stored code.
            txtCodFornecedorKeyReleased(null);
            // An existing record is treated as already having its convênio, so the
            // convênio-required checks in permitirSalvar do not block editing it.
            convenio_encontrado = true;
            // The first key value is used as tipo and the second as id to read the stored
            // TRANSFERE flag. Only "S" checks the box.
            chkTransfere.setSelected((this.getTransfere(Util.extrairStr(valorChavePrimaria[0]), Util.extrairInteiro(valorChavePrimaria[1])).equals("S") ? true : false));

        }

    }

    private void cancelar() {
        // Delegates to fechar, which also runs the callback.
        fechar();
    }

    private int gerarId_lancto() {
        // The id comes from the GEN_LANCTO_RECEITA generator through acesso.getConexao(), not
        // through the form's transaction.
        return Acesso.generator(acesso.getConexao(), "GEN_LANCTO_RECEITA");
    }

    /**
     * Retorna id_regplano da ficha.
     */
    private int getId_regplano() {
        String alias = isRedutor ? "A" : "S";
        // Before exercício 2013 the plano account is found by joining CONTABIL_PLANO_CONTA at
        // level 6. From 2013 R.ID_REGPLANO is used directly.
        String id_ficha = ModeloCadastro.extrairValorItemSelecionadoCombo(txtReceita).getValor().toString();
        String sql;
        if (Global.exercicio < 2013) {
            sql = "SELECT P.ID_REGPLANO, FR.ID_APLICACAO, A.ID_RECEITA FROM CONTABIL_FICHA_RECEITA FR\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"
                    + "WHERE P.NIVEL = 6 AND FR.ID_FICHA = " + id_ficha
                    + " AND FR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND FR.ID_EXERCICIO = " + Global.exercicio;
        } else {
            sql = "SELECT R.ID_REGPLANO, FR.ID_APLICACAO, A.ID_RECEITA FROM CONTABIL_FICHA_RECEITA FR\n"
                    + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                    + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = R.ID_PARENTE\n"
                    + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                    + "WHERE FR.ID_FICHA = " + id_ficha
                    + " AND FR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND FR.ID_EXERCICIO = " + Global.exercicio;
        }
        try {
            ResultSet qry = getTransacao().createStatement().executeQuery(sql);
            int id_regplano;
            // As side effects, id_recurso becomes the ficha's aplicação and id_receita the
            // grandparent code A. When the ficha row is missing, the result is -1 with id_recurso
            // null and id_receita "0".
            if (qry.next()) {
                id_regplano = qry.getInt(1);
                id_recurso = qry.getString(2);
                id_receita = qry.getString(3);
            } else {
                id_regplano = -1;
                id_recurso = null;
                id_receita = "0";
            }
            qry.getStatement().close();
            return id_regplano;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    private String getTransfere(String tipo, int id) {
        // Returns the stored TRANSFERE, or "N" when the column is null or no row matches.
        String out = "N";
        try {
            String sql = "select lr.TRANSFERE \n"
                    + "from CONTABIL_LANCTO_RECEITA lr where lr.TIPO = " + tipo + " and lr.ID_LANCTO = " + id;

            ResultSet rs = getTransacao().createStatement().executeQuery(sql);
            if (rs.next()) {
                out = (rs.getString(1) == null) ? "N" : rs.getString(1);
            }
            rs.getStatement().close();
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
        return out;
    }

    protected void aposSalvarRegistro() throws Exception {

        // Runs inside the save transaction before commit. It also resets id_receita through
        // getId_regplano, so the later "132" tests use the grandparent receita code.
        int id_regplano = getId_regplano();
        // When no plano account is linked, the code of the receita is looked up only to build the
        // message. Before 2013 the code is prefixed with "4", and the redutor flag chooses the A
        // level over R. The alert does not stop the save.
        if (id_regplano == -1) {
            String id_ficha = ModeloCadastro.extrairValorItemSelecionadoCombo(txtReceita).getValor().toString();
            String alias = isRedutor ? "A" : "R";

            String sql;
            if (Global.exercicio < 2013) {
                sql = "SELECT '4' || SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR 8) FROM CONTABIL_FICHA_RECEITA FR\n"
                        + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                        + "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = R.ID_PARENTE\n"
                        + "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n"
                        + "WHERE FR.ID_FICHA = " + id_ficha
                        + " AND FR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                        + " AND FR.ID_EXERCICIO = " + Global.exercicio;
            } else {
                sql = "SELECT SUBSTRING(" + alias + ".ID_RECEITA FROM 1 FOR 8) FROM CONTABIL_FICHA_RECEITA FR\n"
                        + "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                        + "WHERE FR.ID_FICHA = " + id_ficha
                        + " AND FR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                        + " AND FR.ID_EXERCICIO = " + Global.exercicio;
            }
            ResultSet rs = getTransacao().createStatement().executeQuery(sql);
            if (!rs.next()) {
                rs.getStatement().close();
                Util.mensagemErro("Sub-alínea da receita não encontrado. Verifique a classificação!");
            }
            String id_plano = rs.getString(1);
            rs.getStatement().close();
            Util.mensagemAlerta("O plano de contas '" + id_plano + "' não foi encontrado para a receita!");
        }
        // Only a new posting with a convênio typed, and a receita code not starting with "132",
        // records a convênio transfer row.
        if (operacao.equals(TipoOperacao.insercao)) {
            String convenio = Util.desmascarar(txtConvenio.getMask(), txtConvenio.getText());
            if ((!convenio.trim().isEmpty()) && (!id_receita.startsWith("132"))) {
                // The parcel number is the convênio's highest ID_PARCELA plus one within the
                // órgão. Existing parcels 1 to 3 give 4, and none gives 1.
                String sql = "INSERT INTO CONTABIL_CONVENIO_TRANSF (\n"
                        + "ID_PARCELA, ID_CONVENIO, ID_ORGAO, DT_RECEBIMENTO, VL_RECEBIDO)\n"
                        + "values((SELECT coalesce(MAX(ct.ID_PARCELA), 0) + 1 from CONTABIL_CONVENIO_TRANSF ct WHERE ID_CONVENIO = " + Util.quotarStr(convenio) + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "), \n"
                        + "?, ?, ?, ?)";
                PreparedStatement ps = getTransacao().prepareStatement(sql);
                ps.setString(1, convenio);
                ps.setString(2, Global.Orgao.id);
                ps.setString(3, String.valueOf(Util.brToJavaDate(txtData.getText())));
                ps.setDouble(4, Util.parseBrStrToDouble(txtValor.getText()));
                ps.executeUpdate();
                ps.close();
            }
        }
        // Builds the accounting entry from the screen and the saved key. The value is read from
        // the text after any redutor sign flip.
        Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
        lancto.id_orgao = Global.Orgao.id;
        lancto.id_exercicio = Global.exercicio;
        lancto.id_conta = Integer.parseInt(ModeloCadastro.extrairValorItemSelecionadoCombo(txtConta).getValor().toString());
        lancto.data = txtData.getText();
        lancto.historico = txtHistorico.getText();
        lancto.id_ficha = Integer.parseInt(ModeloCadastro.extrairValorItemSelecionadoCombo(txtReceita).getValor().toString());
        lancto.id_lancto = Integer.parseInt(campoId_lancto.getValor().toString());
        lancto.tipo_evento = campoTipo.getValor().toString();
        lancto.evento = "REO";
        lancto.nguia = txtGuia.getText();
        lancto.valor = Util.parseBrStrToDouble(txtValor.getText());
        lancto.id_regplano = getId_regplano();
        lancto.mes = Global.Competencia.mes;
        lancto.id_aplicacao = id_recurso;
        // The recurso keeps the first two characters of the aplicação followed by five zeros. An
        // aplicação of 0210000 gives 0200000.
        lancto.id_recurso = (id_recurso == null) ? null : id_recurso.substring(0, 2) + "00000";

        try {
            // A new posting is escriturated. An edit is redone against vl_anterior. If the linked
            // bank movement is missing, the user may insert a fresh one; declining leaves the edit
            // saved without that movement.
            if (operacao == TipoOperacao.insercao) {
                Contabilizacao.escriturarReceita_inserir(getTransacao(), lancto);
            } else {
                try {
                    Contabilizacao.escriturarReceita_alterar(getTransacao(), lancto, vl_anterior);
                } catch (Contabilizacao.MovimentoBancarioNaoEncontradoException ex) {
                    if (Util.confirmado("O movimento bancário vinculado não foi encontrado. Deseja incluir um novo movimento?")) {
                        Contabilizacao.escriturarReceita_inserir(getTransacao(), lancto);
                    }
                }
            }

        } catch (Contabilizacao.ContabilizacaoException e) {
            // The error is shown here and rethrown, so salvarRegistro shows its own message too
            // and rolls the transaction back.
            Util.erro("Falha ao salvar receita. Erro: " + e.getMessage(), "Erro ao salvar receita!");
            throw e;
        }
    }

    public void salvarRegistro(boolean inserirNovo) {
        // Every validation, with its dialogs and side effects, runs before anything is written.
        if (!permitirSalvar()) {
            return;
        }

        int registrosAfetados = 0;
        try {
            // The credor code is copied only when a lookup succeeded. Otherwise ID_FORNECEDOR
            // keeps whatever value it already held.
            if (fornecedor_encontrado) {
                campoId_fornecedor.setValor(Integer.parseInt(txtCodFornecedor.getText()));
            }

            switch (operacao) {
                case consulta:
                    throw new RuntimeException("Somente consulta.");

                case insercao:
                    // New postings get a generator id and the current competência in
                    // COMP_CADASTRO, with COMP_ALTERACAO cleared.
                    campoId_lancto.setValor(gerarId_lancto());
                    campoComp_cadastro.setValor(Global.Competencia.getValue());

                    campoComp_alteracao.setValor(null);
                    campoTransfere.setValor((chkTransfere.isSelected() ? "S" : "N"));
                    String sql = super.gerarSqlInsercao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;

                case alteracao:
                    campoComp_alteracao.setValor(Global.Competencia.getValue());
                    campoTransfere.setValor((chkTransfere.isSelected() ? "S" : "N"));
                    sql = super.gerarSqlAlteracao();
                    registrosAfetados = acesso.executarUpdate(getTransacao(), sql);
                    break;
            }
            try {
                // The accounting work runs before the affected-row count is checked, so a failure
                // there rolls back the posting row as well.
                aposSalvarRegistro();
            } catch (Exception e) {
                Util.erro("Falha ao salvar receita. Erro: " + e.getMessage(), "Erro ao salvar receita!");
                throw e;
            }
            // Exactly one affected row commits. Zero throws, and more than one rolls back and
            // throws, and both end in the catch below.
            if (registrosAfetados == 0) {
                throw new Exception("O registro não foi salvo.");
            } else if (registrosAfetados == 1) {
                getTransacao().commit();

                // The convênio e-mails are queued only after the commit, and only for new postings
                // that pass the same convênio and "132" rule as the transfer row.
                if (operacao.equals(TipoOperacao.insercao)) {
                    String convenio = Util.desmascarar(txtConvenio.getMask(), txtConvenio.getText());
                    if (!convenio.trim().isEmpty() && !id_receita.startsWith("132")) {
                        enviarEmail(convenio);
                    }
                }
            } else if (registrosAfetados > 1) {
                getTransacao().rollback();
                throw new Exception("Múltiplos registros afetados.");
            }
        } catch (Exception e) {
            // Any failure rolls back the shared transaction and reports it. The method then
            // returns, leaving the form open with its data.
            try {
                getTransacao().rollback();
            } catch (Exception ex) {
                Util.erro("Falha ao salvar receita. Erro: " + e.getMessage(), "Erro ao salvar receita!");
                ex.printStackTrace();
            }
            Util.erro("Falha ao salvar registro.", e);
            return;
        }
        // After a successful save the form either resets for another entry or closes.
        if (inserirNovo) {
            novoRegistro();
        } else {
            fechar();
        }
    }

    private String getData() {
        // Finds the latest REO date in the competência month for the órgão and exercício, and
        // converts it to the screen's date format.
        String sql = "SELECT MAX(DATA) FROM CONTABIL_LANCTO_RECEITA\n"
                + "WHERE TIPO = 'REO' AND EXTRACT(MONTH FROM DATA) = " + Global.Competencia.mes + "\n"
                + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio;

        ResultSet qry = null;
        String s;
        try {
            qry = getTransacao().createStatement().executeQuery(sql);
            qry.next();
            s = Util.parseSqlToBrDate(qry.getDate(1));
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        } finally {
            try {
                qry.getStatement().close();
            } catch (Exception e1) {
                Util.erro("Falha ao salvar receita. Erro: " + e1.getMessage(), "Erro ao salvar receita!");
                throw new RuntimeException(e1);
            }
        }
        return s;
    }

    private void novoRegistro() {
        operacao = TipoOperacao.insercao;
        // Clearing the key and opening a new transaction after the commit makes the next save an
        // insert. The date is kept so several postings for the same day can be entered in a row.
        super.setValor(null);
        String dt_movimento = txtData.getText();
        Util.limparCampos(pnlCentro);
        novaTransacao();
        txtData.setText(dt_movimento);
        txtData.requestFocus();
        txtHistorico.setText(strHistoricoPadrao);
        fornecedor_encontrado = false;

    }

    @Override
    public void fechar() {
        super.fechar();
        if (callback != null) {
            callback.acao();
        }
    }

    private boolean isDataValida() {
        Date data;

        try {
            // A date that does not parse is rejected with a warning.
            data = Util.parseBrStrToDate(txtData.getText());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Data digitada inválida!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // The date must fall in the competência month and year. Any other date is refused with a
        // message naming the required month or year.
        if (Util.getMes(data) != Global.Competencia.mes) {
            JOptionPane.showMessageDialog(null, "O mês da data deve ser obrigatoriamente " + Util.getNomeMes(Global.Competencia.mes) + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if (Util.getAno(data) != Global.Competencia.ano) {
            JOptionPane.showMessageDialog(null, "O ano da data deve ser obrigatoriamente " + Global.Competencia.ano + "!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    private boolean isCaixaAberto() {
        // Counts caixa rows for the typed date.
        String sql = "SELECT COUNT(*) AS QTDE FROM CONTABIL_CAIXA WHERE ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND DATA = " + Util.parseSqlDate(txtData.getText());
        int qtde;
        try {
            ResultSet qry = getTransacao().createStatement().executeQuery(sql);

            qry.next();
            qtde = qry.getInt(1);
            qry.getStatement().close();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        // With no caixa the user may open one. After cadastrarCaixa the check runs again, and this
        // repeats until a caixa exists or the user declines.
        if (qtde == 0) {
            String[] opcoes = {"Sim", "Não"};
            if (JOptionPane.showOptionDialog(this, "Data referente a um caixa não existente. Deseja abrir um novo caixa?", "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == 0) {
                Global.cadastrarCaixa(acesso, txtData.getText());
                return isCaixaAberto();
            } else {
                return false;
            }
        } else {
            // When the caixa exists the guia number is recalculated, so every save overwrites the
            // guia field.
            obterNumeroGuia();
            return true;
        }

    }

    private boolean convenioDoRecurso() {
        // Compares the first two characters of the ficha's aplicação with those of the convênio's
        // aplicação, using ID_RECURSO when the aplicação is blank. Example: 01xxxxx against
        // 01yyyyy gives true. A convênio with neither value, or any error, gives false.
        try {
            Connection c = getTransacao();

            Valor valor = (Valor) txtReceita.getSelectedItem();
            String sql = "select ID_APLICACAO from CONTABIL_FICHA_RECEITA where ID_FICHA = " + valor.getValor() + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio;
            ResultSet rs = c.createStatement().executeQuery(sql);
            rs.next();
            String id_aplicacao_ficha = rs.getString(1);
            rs.getStatement().close();

            sql = "select ID_APLICACAO, ID_RECURSO from CONTABIL_CONVENIO where ID_CONVENIO = "
                    + Util.quotarStr(Util.desmascarar(txtConvenio.getMask(), txtConvenio.getText())) + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

            rs = c.createStatement().executeQuery(sql);
            rs.next();
            String id_aplicacao_conv = rs.getString(1);
            if (id_aplicacao_conv == null || id_aplicacao_conv.trim().length() == 0) {
                id_aplicacao_conv = rs.getString(2);
            }
            rs.getStatement().close();

            if (id_aplicacao_conv == null) {
                return false;
            }

            return id_aplicacao_conv.substring(0, 2).equals(id_aplicacao_ficha.substring(0, 2));

        } catch (Exception ex) {
            Util.erro("Falha ao verificar recurso do convênio.", ex);
            return false;
        }
    }

    private boolean permitirSalvar() {
        boolean out = true;
        // Whether a contrato or convênio was typed is fixed here, before the checks below, some of
        // which rewrite txtConvenio.
        boolean contratoDigitado = Util.desmascarar(txtContrato.getMask(), txtContrato.getText()).trim().length() != 0;
        boolean convenioDigitado = Util.desmascarar(txtConvenio.getMask(), txtConvenio.getText()).trim().length() != 0;
        // The checks run in order and the first failure stops the rest. isCaixaAberto may create a
        // caixa and refreshes the guia number even when a later check fails.
        if (!isDataValida()) {
            out = false;
        } else if (!isCaixaAberto()) {
            out = false;
        } else if (txtReceita.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "É necessário selecionar uma ficha de receita!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtConta.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "É necessário selecionar um banco ou caixa!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else if (txtHistorico.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "É necessário digitar um histórico!", "Atenção", JOptionPane.WARNING_MESSAGE);
            out = false;
        } else {
            boolean fornecedorObrigatorio;
            // Each obligation query is run once and its result reused, so the later credor
            // authorization check does not query again.
            if ((fornecedorObrigatorio = isFornecedorObrigatorio()) && !fornecedor_encontrado) {
                Util.mensagemAlerta("É necessário selecionar um credor para a receita orçamentária!");
                out = false;
            } else {
                boolean convenioObrigatorio;
                if ((convenioObrigatorio = isConvenioObrigatorio()) && !convenio_encontrado) {
                    Util.mensagemAlerta("É necessário selecionar um convênio para a receita orçamentária!");
                    out = false;
                } else if (isImovelObrigatorio && txtImovel.getSelectedIndex() == -1) {
                    Util.mensagemAlerta("É necessário selecionar uma conta!");
                    out = false;
                } else if (!convenio_encontrado && isFichaConvenio()) {
                    Util.mensagemAlerta("Recurso da ficha exige cadastro de convênio. Contate a divisão de orçamento.");
                    out = false;
                } else if (fornecedorObrigatorio && !isFornecedorAutorizado()) {
                    out = false;
                } else if (contratoDigitado && !contratoExiste()) {
                    Util.mensagemAlerta("O contrato digitado não está cadastrado!");
                    out = false;
                } else if (convenioDigitado && !isAtivo()) {
                    Util.mensagemAlerta("O convênio digitado não está ativo!");
                    out = false;
                } else if (pnlConvenio.isVisible() && !convenioDigitado) {
                    // A visible convênio panel with no convênio typed asks the user to confirm,
                    // and the answer becomes the result.
                    out = Util.confirmado("A receita não está vinculada ao cadastro de convênios. Deseja continuar?");
                }
            }
        }
        // isFichaAtiva returns true for an inactive or missing ficha. In that case only an alert
        // is shown and the save is refused, with no choice offered.
        if (out && isFichaAtiva()) {
            Util.mensagemAlerta("A ficha não está ativa, deseja continuar?");
            out = false;
        }

        // The same rule applies to the ficha's recurso.
        if (out && isRecursoAtivo()) {
            Util.mensagemAlerta("O Recurso da ficha não está ativo, deseja continuar?");
            out = false;
        }
        return out;
    }

    /**
     * The callback accessors let the caller attach an action that fechar runs after the form
     * closes.
     */
    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private boolean contratoExiste() {
        // An empty unmasked contrato counts as nonexistent without querying. Otherwise any
        // matching row for the órgão is enough.
        String id = Util.desmascarar(txtContrato.getMask(), txtContrato.getText()).trim();
        if (id.length() == 0) {
            return false;
        } else {
            return acesso.nItens("CONTABIL_CONTRATO", "ID_CONTRATO = " + Util.quotarStr(id) + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)) != 0;
        }
    }

    /**
     * Convênio sem cadastro é tratado como ativo.
     */
    private boolean isAtivo() {
        // For a convênio that has a row, the result is true only when ATIVO is exactly "S".
        String sql = "select ativo\n"
                + "from contabil_convenio\n"
                + "where id_convenio = " + Util.quotarStr(Util.desmascarar("####/####", txtConvenio.getText())) + "\n"
                + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = null;
        try {
            try {
                qry = getTransacao().createStatement().executeQuery(sql);
                if (qry.next()) {
                    return qry.getString(1).equals("S");
                } else {
                    return true;
                }
            } catch (Exception exception) {
                throw new RuntimeException(exception);
            }
        } finally {
            try {
                qry.getStatement().close();
            } catch (Exception e1) {
                throw new RuntimeException(e1);
            }
        }
    }

    /**
     * Verifica se a ficha está com flag ativo = N; também retorna true se a ficha não for encontrada.
     */
    private boolean isFichaAtiva() {
        // Assumes a ficha is selected. permitirSalvar reaches this only after it has checked the
        // selection index.
        int idFicha = (Integer) ((Valor) txtReceita.getSelectedItem()).getValor();
        String sql = "SELECT FR.IS_ATIVO \n"
                + "from CONTABIL_FICHA_RECEITA FR\n"
                + "where FR.ID_FICHA = " + idFicha + "\n"
                + "and FR.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and FR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = null;
        try {
            try {
                qry = getTransacao().createStatement().executeQuery(sql);
                if (qry.next()) {
                    // A null IS_ATIVO counts as active, so only an explicit "N" or a missing row
                    // returns true.
                    return (qry.getString(1) == null ? false : qry.getString(1).equals("N"));
                } else {
                    return true;
                }
            } catch (Exception exception) {
                throw new RuntimeException(exception);
            }
        } finally {
            try {
                qry.getStatement().close();
            } catch (Exception e1) {
                throw new RuntimeException(e1);
            }
        }
    }

    /**
     * Verifica se o recurso da ficha está com flag ativo = N; também retorna true se o recurso não for encontrado.
     */
    private boolean isRecursoAtivo() {
        // Joins the ficha's aplicação to CONTABIL_RECURSO. As with the ficha, only "N" or a
        // missing row returns true.
        int idFicha = (Integer) ((Valor) txtReceita.getSelectedItem()).getValor();
        String sql = "SELECT R.IS_ATIVO \n"
                + "from CONTABIL_FICHA_RECEITA FR\n"
                + "INNER JOIN CONTABIL_RECURSO R ON FR.ID_APLICACAO = R.ID_RECURSO \n"
                + "where FR.ID_FICHA = " + idFicha + "\n"
                + "and FR.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and FR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = null;
        try {
            try {
                qry = getTransacao().createStatement().executeQuery(sql);
                if (qry.next()) {
                    return (qry.getString(1) == null ? false : qry.getString(1).equals("N"));
                } else {
                    return true;
                }
            } catch (Exception exception) {
                throw new RuntimeException(exception);
            }
        } finally {
            try {
                qry.getStatement().close();
            } catch (Exception e1) {
                throw new RuntimeException(e1);
            }
        }
    }

    private void preencheFornecedor() {
        // Uses the convênio currently in txtConvenio and takes the first credor with the same
        // CPF/CNPJ and supplier type.
        String sql = "SELECT FIRST 1 f.ID_FORNECEDOR\n"
                + "FROM CONTABIL_CONVENIO C\n"
                + "INNER JOIN FORNECEDOR F ON F.CPF_CNPJ = C.CPF_CNPJ and F.ID_TIPO = C.ID_TIPO_FORNECEDOR \n"
                + "WHERE C.ID_CONVENIO = " + Util.quotarStr(Util.desmascarar(txtConvenio.getMask(), txtConvenio.getText()))
                + " and C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = null;
        try {
            qry = getTransacao().createStatement().executeQuery(sql);
            // With no matching row the existing code is kept. The lookup below then refreshes the
            // name and fornecedor_encontrado either way.
            if (qry.next()) {
                txtCodFornecedor.setText(qry.getString(1));
            }
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        } finally {
            try {
                qry.getStatement().close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        if (Util.isInteger(txtCodFornecedor.getText())) {
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
            fornecedor_encontrado = false;
        }
    }

    /**
     * Grava um e-mail para cada destinatário cadastrado no convênio, informando o recebimento ou a restituição da receita.
     */
    private void enviarEmail(String convenio) {
        try {
            // Reads the convênio's e-mail addresses on a separate connection, so a failure here
            // does not affect the posting already committed.
            Connection c = acesso.novaTransacao();
            try {
                String sql = "select C.FINALIDADE, C.CONVENENTE,\n"
                        + "C.OBJETO, CE.EMAIL, C.ID_CONVENIO, C.ID_CODIGO FROM CONTABIL_CONVENIO C\n"
                        + "\n"
                        + "INNER JOIN CONTABIL_CONVENIO_EMAIL CE on C.ID_CONVENIO = CE.ID_CONVENIO AND C.ID_ORGAO = CE.ID_ORGAO\n"
                        + "WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND C.ID_CONVENIO = " + Util.quotarStr(convenio);
                ResultSet rs = c.createStatement().executeQuery(sql);
                while (rs.next()) {
                    // Value text starting with "-" marks a restitution and uses the devolução
                    // wording and subject. Any other value uses the recebimento wording.
                    if (txtValor.getText().startsWith("-")) {
                        String message = "<p><i>Esse e-mail foi gerado automaticamente. Por favor, não responda.</i></p><br>\n"
                                + "<p><b>Convênio: </b>" + rs.getString(1) + "\n<br><b>Celebrado com: </b>" + rs.getString(2) + "\n<br><b>Objeto: </b>" + rs.getString(3) + "\n<br><b>Nº do Convênio: </b>" + rs.getString(6) + "\n<br><b>Nº Sisgov: </b>" + Util.mascarar("####/####", rs.getString(5)) + "\n</p><br>"
                                + "<p><b>At. Gestores, responsáveis e demais relacionados</b></p>\n"
                                + "<br>"
                                + "<p>Comunicamos o lançamento de <b>Restituição</b> de Receita, no valor de R$ "
                                + txtValor.getText()
                                + ". A Restituição de Receita foi registrada na Contabilidade na data de "
                                + txtData.getText()
                                + ".</p>\n"
                                + "<br>"
                                + "<p><b>Cadastro de Convênios<br>Secretaria de Finanças</b></p>";
                        salvarEmail(message, "Devolução Recursos de Convênio", rs.getString(4));
                    } else {
                        String message = "<p><i>Esse e-mail foi gerado automaticamente. Por favor, não responda.</i></p><br>\n"
                                + "<p><b>Convênio: </b>" + rs.getString(1) + "\n<br><b>Celebrado com: </b>" + rs.getString(2) + "\n<br><b>Objeto: </b>" + rs.getString(3) + "\n<br><b>Nº do Convênio: </b>" + rs.getString(6) + "\n<br><b>Nº Sisgov: </b>" + Util.mascarar("####/####", rs.getString(5)) + "\n</p><br>"
                                + "<p><b>At. Gestores, responsáveis e demais relacionados</b></p>\n"
                                + "<br>"
                                + "<p>Comunicamos o lançamento de <b>recebimento</b> de receita, no valor de R$ "
                                + txtValor.getText()
                                + ". A receita foi registrada na Contabilidade na data de "
                                + txtData.getText()
                                + ".</p>\n"
                                + "<br>"
                                + "<p><b>Cadastro de Convênios<br>Secretaria de Finanças</b></p>";
                        salvarEmail(message, "Recebimento Receita de Convênio", rs.getString(4));
                    }
                }
            } finally {
                c.close();
            }
        } catch (Exception ex) {
            Util.erro("Falha ao efetuar consulta.", ex);
        }
    }

    private void salvarEmail(String mensagem, String assunto, String dest) {
        try {
            Connection c = acesso.novaTransacao();
            try {
                // Each e-mail gets an id from GEN_CONTABIL_EMAIL and is inserted on its own
                // connection. The commit and close sit in finally, and failures only show an error
                // message.
                int id_email = Acesso.generatorFirebird(acesso.getConexao(), "GEN_CONTABIL_EMAIL");
                String sql = "INSERT INTO CONTABIL_EMAIL "
                        + "(REGEMAIL, DESTINATARIO, ASSUNTO, MENSAGEM) VALUES (" + id_email + ", \n"
                        + Util.quotarStr(dest) + ", " + Util.quotarStr(assunto) + ",\n"
                        + Util.quotarStr(mensagem) + ")";
                c.createStatement().executeUpdate(sql);
            } finally {
                c.commit();
                c.close();
            }
        } catch (Exception ex) {
            Util.erro("Falha ao inserir e-mail.", ex);
        }
    }

}
