package contabil;
import componente.EddyFormattedTextField;
import componente.EddyImagem;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.HotkeyDialog;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Dialog for editing the accounting parameters. It has a header band, six tabs (general flags,
 * opinion texts, Syriria Fase IV, the attachment database path, signature images and EFD-Dratetor
 * data) and an Ok/Cancelar bar.
 */
public class DlgParametro extends HotkeyDialog {

    private JButton btnAcertoAnlLiq;
    private JButton btnSalvarDratetor;
    /**
     * Each check box is one on/off parameter. They are declared alphabetically here, but their
     * on-screen order is set only by the vertical layout groups in initComponents.
     */
    private JCheckBox chkAcordoIsen;
    private JCheckBox chkAdiantamento;
    private JCheckBox chkAlertaOfImportacao;
    private JCheckBox chkAlertaResto;
    private JCheckBox chkAlterarFichaVar;
    private JCheckBox chkAlterar_Empenho;
    private JCheckBox chkAnlItemOFVAR;
    private JCheckBox chkAnulacaoRetencao;
    private JCheckBox chkAnularOF;
    private JCheckBox chkAssRspProcessNtEmpenho;
    private JCheckBox chkAssinaAdiantamento;
    private JCheckBox chkAssinaturaApenasDoContador;
    private JCheckBox chkAssinaturaPorFuncao;
    private JCheckBox chkAssinaturaSetorizada;
    private JCheckBox chkBloqFornDoc;
    private JCheckBox chkCamposComplementaresFornecedor;
    private JCheckBox chkChecarEstoque;
    private JCheckBox chkCodReceita;
    private JCheckBox chkConsideraFaseIV;
    private JCheckBox chkCotaMensal;
    private JCheckBox chkDadosUltimoEmpenho;
    private JCheckBox chkDesdobramentoEstoque;
    private JCheckBox chkDesoneracao;
    private JCheckBox chkDesvincularContratoFornecedor;
    private JCheckBox chkDetalhesExcesso;
    private JCheckBox chkDtAdiantamento;
    private JCheckBox chkDtHomologa;
    private JCheckBox chkEmissaoNota;
    private JCheckBox chkEmpenhoExtra;
    private JCheckBox chkEmpenhoSemData;
    private JCheckBox chkExibirFraseMinuta;
    private JCheckBox chkFornecedorC;
    private JCheckBox chkGerarMSCAplicacao;
    private JCheckBox chkGuia;
    private JCheckBox chkImpedirAnularFichaSemSaldoCompra;
    private JCheckBox chkImprimirAssinaturasAdianta;
    private JCheckBox chkImprimirEmpenhoExtraSalvarLiquidacao;
    private JCheckBox chkImprimirEmpenhoSalvar;
    private JCheckBox chkImprimirEmpenhoSubempenho;
    private JCheckBox chkImprimirLiquidacaoSalvar;
    private JCheckBox chkImprimirOf;
    private JCheckBox chkImprimirRetencao;
    private JCheckBox chkImprimirSubEmpenho;
    private JCheckBox chkLicitacao;
    private JCheckBox chkLiquidar;
    private JCheckBox chkLiquidarPagto;
    private JCheckBox chkMenu;
    private JCheckBox chkMenuEmpenho;
    private JCheckBox chkMostraDataEmpenho;
    private JCheckBox chkNaoArredondarCodAplicacao;
    private JCheckBox chkNaoMovimentarAntesFornecedor;
    private JCheckBox chkNaoVincularProcessoLicitatorioEmpenho;
    private JCheckBox chkNovoMenu;
    private JCheckBox chkNumSub;
    private JCheckBox chkNumeroCheque;
    private JCheckBox chkObrigatoriedadeSiope;
    private JCheckBox chkOmitirCodAplicacao;
    private JCheckBox chkPagarSemSaldo;
    private JCheckBox chkParcelaPagto;
    private JCheckBox chkPermitirCadastroAta;
    private JCheckBox chkPermitirCadastroModalidade;
    private JCheckBox chkPermitirSubempenho;
    private JCheckBox chkPrazoPgto;
    private JCheckBox chkPreempenho;
    private JCheckBox chkRCMSFicha;
    private JCheckBox chkREO;
    private JCheckBox chkRecurso_Empenho;
    private JCheckBox chkRegraEstoqueLiq;
    private JCheckBox chkRestos;
    private JCheckBox chkSiops;
    private JCheckBox chkSubelementoFichaFolha;
    private JCheckBox chkTipoContratacao;
    private JCheckBox chkUsarFonteOrigem;
    private JCheckBox chkUsarLimiteSuplementacao;
    private JCheckBox chkUsarMeta;
    private JCheckBox chkUsuarioDataRelatorio;
    private JCheckBox chkUsuarioNotaEmpenho;
    private JCheckBox chkUtilizarContratanteFixo;
    private JCheckBox chkValidaFornecedorDoc;
    private JCheckBox chkValidarCodAplicacao;
    private JCheckBox chkValidarLicitacao;
    private JCheckBox chkVerificarContratoEmpenho;
    private JCheckBox chkVerificarDataContratoEmpenho;
    private JCheckBox chkVincularAtaRegistroContrato;
    /**
     * Trocar/Limpar pairs for the three signature images: 1 and 2 for pnlAssinaturaSecretario, 3
     * and 4 for pnlAssinaturaContador, 5 and 6 for pnlAssinaturaTesoureiro.
     */
    private EddyLinkLabel eddyLinkLabel1;
    private EddyLinkLabel eddyLinkLabel2;
    private EddyLinkLabel eddyLinkLabel3;
    private EddyLinkLabel eddyLinkLabel4;
    private EddyLinkLabel eddyLinkLabel5;
    private EddyLinkLabel eddyLinkLabel6;
    /**
     * jButton2 is the "F6 - Ok" button; jButton3 is "F5 - Cancelar".
     */
    private JButton jButton2;

    /**
     * Creates, configures and lays out every component, then sizes and centres the dialog. All
     * components are created first, so any layout below can refer to any of them; each field is
     * null until this method has run. Every component placed in a GroupLayout must appear in both
     * its horizontal and vertical groups.
     */
    private void initComponents() {
        groupCriptorgrafia = new ButtonGroup();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        jSeparator3 = new JSeparator();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jPanel5 = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        jScrollPane3 = new JScrollPane();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jPanel6 = new JPanel();
        chkGuia = new JCheckBox();
        chkImprimirEmpenhoSalvar = new JCheckBox();
        chkParcelaPagto = new JCheckBox();
        chkLicitacao = new JCheckBox();
        chkRecurso_Empenho = new JCheckBox();
        chkAlterar_Empenho = new JCheckBox();
        chkNumSub = new JCheckBox();
        chkAnularOF = new JCheckBox();
        txtHabitante = new EddyNumericField();
        txtAliquotaIcms = new EddyNumericField();
        jLabel30 = new JLabel();
        jLabel31 = new JLabel();
        chkEmissaoNota = new JCheckBox();
        chkChecarEstoque = new JCheckBox();
        chkRestos = new JCheckBox();
        txtLimite1 = new EddyNumericField();
        jLabel32 = new JLabel();
        jLabel33 = new JLabel();
        txtLimite2 = new EddyNumericField();
        chkSiops = new JCheckBox();
        chkMostraDataEmpenho = new JCheckBox();
        chkDtAdiantamento = new JCheckBox();
        chkImprimirSubEmpenho = new JCheckBox();
        chkImprimirEmpenhoSubempenho = new JCheckBox();
        chkImprimirLiquidacaoSalvar = new JCheckBox();
        chkUsuarioNotaEmpenho = new JCheckBox();
        chkNumeroCheque = new JCheckBox();
        chkPermitirCadastroModalidade = new JCheckBox();
        chkSubelementoFichaFolha = new JCheckBox();
        chkEmpenhoSemData = new JCheckBox();
        chkNaoArredondarCodAplicacao = new JCheckBox();
        chkNaoMovimentarAntesFornecedor = new JCheckBox();
        chkAnulacaoRetencao = new JCheckBox();
        chkAssinaturaPorFuncao = new JCheckBox();
        chkRegraEstoqueLiq = new JCheckBox();
        chkNaoVincularProcessoLicitatorioEmpenho = new JCheckBox();
        chkConsideraFaseIV = new JCheckBox();
        jPanel7 = new JPanel();
        chkValidarLicitacao = new JCheckBox();
        chkREO = new JCheckBox();
        chkDadosUltimoEmpenho = new JCheckBox();
        chkImprimirRetencao = new JCheckBox();
        chkUsarFonteOrigem = new JCheckBox();
        chkUsarMeta = new JCheckBox();
        chkFornecedorC = new JCheckBox();
        chkPrazoPgto = new JCheckBox();
        chkCamposComplementaresFornecedor = new JCheckBox();
        chkAdiantamento = new JCheckBox();
        chkEmpenhoExtra = new JCheckBox();
        chkCodReceita = new JCheckBox();
        chkPreempenho = new JCheckBox();
        chkImpedirAnularFichaSemSaldoCompra = new JCheckBox();
        chkCotaMensal = new JCheckBox();
        chkPagarSemSaldo = new JCheckBox();
        chkMenu = new JCheckBox();
        chkMenuEmpenho = new JCheckBox();
        chkImprimirOf = new JCheckBox();
        chkLiquidarPagto = new JCheckBox();
        chkAlertaResto = new JCheckBox();
        chkNovoMenu = new JCheckBox();
        chkDtHomologa = new JCheckBox();
        chkValidaFornecedorDoc = new JCheckBox();
        chkLiquidar = new JCheckBox();
        chkAssinaturaSetorizada = new JCheckBox();
        chkPermitirSubempenho = new JCheckBox();
        chkDetalhesExcesso = new JCheckBox();
        chkImprimirAssinaturasAdianta = new JCheckBox();
        chkDesvincularContratoFornecedor = new JCheckBox();
        chkVincularAtaRegistroContrato = new JCheckBox();
        chkImprimirEmpenhoExtraSalvarLiquidacao = new JCheckBox();
        chkPermitirCadastroAta = new JCheckBox();
        chkUtilizarContratanteFixo = new JCheckBox();
        chkRCMSFicha = new JCheckBox();
        chkAssinaAdiantamento = new JCheckBox();
        chkAlertaOfImportacao = new JCheckBox();
        chkGerarMSCAplicacao = new JCheckBox();
        chkDesdobramentoEstoque = new JCheckBox();
        chkVerificarContratoEmpenho = new JCheckBox();
        chkVerificarDataContratoEmpenho = new JCheckBox();
        chkTipoContratacao = new JCheckBox();
        chkUsuarioDataRelatorio = new JCheckBox();
        chkAssinaturaApenasDoContador = new JCheckBox();
        chkExibirFraseMinuta = new JCheckBox();
        chkOmitirCodAplicacao = new JCheckBox();
        chkObrigatoriedadeSiope = new JCheckBox();
        chkValidarCodAplicacao = new JCheckBox();
        eddyLinkLabel7 = new EddyLinkLabel();
        btnAcertoAnlLiq = new JButton();
        jLabel34 = new JLabel();
        txtDirf = new JTextField();
        pnlLimiteSuplementacao2 = new JPanel();
        jLabel37 = new JLabel();
        jLabel38 = new JLabel();
        chkUsarLimiteSuplementacao = new JCheckBox();
        txtLimite = new EddyNumericField();
        txtLimiteValor = new EddyNumericField();
        chkBloqFornDoc = new JCheckBox();
        chkAlterarFichaVar = new JCheckBox();
        chkAnlItemOFVAR = new JCheckBox();
        jPanel8 = new JPanel();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTextAreaRelatFavoravel = new JTextArea();
        jScrollPane2 = new JScrollPane();
        jTextAreaConcluFavoravel = new JTextArea();
        jScrollPane5 = new JScrollPane();
        jTextAreaRelatDesfavoravel = new JTextArea();
        jScrollPane6 = new JScrollPane();
        jTextAreaConcluDesfavoravel = new JTextArea();
        jPanel10 = new JPanel();
        panelVeiculo2 = new JPanel();
        scrlItem = new JScrollPane();
        lblInserir = new EddyLinkLabel();
        lblAlterar = new EddyLinkLabel();
        lblSalvar = new EddyLinkLabel();
        lblCancelar = new EddyLinkLabel();
        lblRemover = new EddyLinkLabel();
        jPanel11 = new JPanel();
        txtCaminhoBanco = new JTextField();
        jLabel20 = new JLabel();
        jPanel3 = new JPanel();
        jLabel12 = new JLabel();
        pnlAssinaturaSecretario = new EddyImagem();
        eddyLinkLabel2 = new EddyLinkLabel();
        eddyLinkLabel1 = new EddyLinkLabel();
        jLabel13 = new JLabel();
        pnlAssinaturaContador = new EddyImagem();
        eddyLinkLabel3 = new EddyLinkLabel();
        eddyLinkLabel4 = new EddyLinkLabel();
        jLabel14 = new JLabel();
        pnlAssinaturaTesoureiro = new EddyImagem();
        eddyLinkLabel5 = new EddyLinkLabel();
        eddyLinkLabel6 = new EddyLinkLabel();
        chkAssRspProcessNtEmpenho = new JCheckBox();
        jLabel3 = new JLabel();
        pnlDratetor = new JPanel();
        lbliniValid = new JLabel();
        setContatos = new JPanel();
        lblNomeResp = new JLabel();
        txtNomeResp = new JTextField();
        txtEmailResp = new JTextField();
        lblNomeResp1 = new JLabel();
        txtCpfResp = new EddyFormattedTextField();
        jLabel4 = new JLabel();
        txtFixoResp = new EddyFormattedTextField();
        txtCellResp = new EddyFormattedTextField();
        jLabel5 = new JLabel();
        lblEmailResp = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        // The diamond takes the combo's element type from the field's declared type.
        txtClassTributaria = new JComboBox<>();
        jSeparator2 = new JSeparator();
        lblEFR = new JLabel();
        txtEFR = new JComboBox<>();
        lblCnpjEFR = new JLabel();
        txtCnpjEfr = new EddyFormattedTextField();
        btnSalvarDratetor = new JButton();
        chkDesoneracao = new JCheckBox();
        chkAcordoIsen = new JCheckBox();

        // Closing from the title bar disposes the window instead of hiding it, which frees its
        // native resources. The field values stay in the Java objects.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Parâmetros da Contabilidade");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        // BorderLayout.NORTH honours only the preferred height, so the header band is always 65 px
        // high; its width follows the window.
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        // Font style 1 is Font.BOLD and 0 is Font.PLAIN; the last argument is the point size.
        jLabel1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        jLabel1.setText("PARÂMETROS");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel2.setText("Informe os parâmetros do sistema");

        // getResource returns null when the image is not on the classpath, and new ImageIcon((URL)
        // null) throws NullPointerException. The dialog cannot be built without every /img
        // resource used here. The leading slash makes the path absolute from the classpath root,
        // not relative to the contabil package.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/pergaminho_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The 893/MAX gap grows with the window and keeps the icon at the right edge while the two
        // title lines stay left.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 893, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2)))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        // As the SOUTH region, the button bar keeps this 50 px preferred height.
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        jButton2.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // Mnemonic O makes Alt+O press the button on most look and feels. The F6 in the label is
        // text only; this line binds no function key.
        jButton2.setMnemonic('O');
        jButton2.setText("F6 - Ok");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jButton3.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jButton3.setMnemonic('C');
        jButton3.setText("F5 - Cancelar");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The flexible 584 px gap before the buttons pushes Ok and Cancelar to the right edge. The
        // UNRELATED gap keeps the two buttons apart.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(375, 375, 375)
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 584, Short.MAX_VALUE)
                .add(jButton2)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jButton3)
                .addContainerGap())
        );
        // The buttons share a baseline and sit against the bottom container gap. The separator
        // branch is a separate parallel path and does not move them.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(15, 15, 15)
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(29, 29, 29))
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButton3)
                    .add(jButton2))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        // In the CENTER region jPanel5 is stretched to the remaining space; these sizes matter
        // only to code that packs or measures the dialog.
        jPanel5.setMinimumSize(new java.awt.Dimension(190, 500));
        jPanel5.setPreferredSize(new java.awt.Dimension(800, 1200));
        jPanel5.setLayout(new java.awt.BorderLayout());

        // The 1000 minimum and 1200 preferred heights are larger than the dialog's 947 px window.
        // With PAGE_START placement below, it is the preferred 1200 that is used.
        jTabbedPane1.setMinimumSize(new java.awt.Dimension(190, 1000));
        jTabbedPane1.setPreferredSize(new java.awt.Dimension(800, 1200));

        // The horizontal bar is never shown, so whatever is wider than the viewport is clipped
        // rather than scrolled. The vertical bar is always shown, so the viewport width stays the
        // same whether or not the content overflows.
        jScrollPane3.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane3.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane3.setMaximumSize(new java.awt.Dimension(28000, 28000));
        jScrollPane3.setPreferredSize(new java.awt.Dimension(897, 1500));

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));
        pnlCorpo.setMaximumSize(new java.awt.Dimension(28000, 35000));
        // A fixed preferred size overrides what pnlCorpo's GroupLayout would compute, so the
        // scroll pane always scrolls over exactly 895×1600. Rows added to jPanel6 or jPanel7 that
        // push past that height are cut off instead of extending the scroll range.
        pnlCorpo.setPreferredSize(new java.awt.Dimension(895, 1600));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jPanel6.setBackground(new java.awt.Color(250, 250, 250));
        jPanel6.setAlignmentX(0.0F);
        // Only the 432 width is used. pnlCorpo adds jPanel6 at preferred width but pins its height
        // at 843, so the 1036 here does not reach the screen.
        jPanel6.setPreferredSize(new java.awt.Dimension(432, 1036));

        // The 250 grey matches the panel background, so a look and feel that paints check box
        // backgrounds shows no stripe. The empty border removes the default inset so the boxes
        // stack in 15 px rows.
        chkGuia.setBackground(new java.awt.Color(250, 250, 250));
        chkGuia.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkGuia.setText("Somar número da guia nos lanctos de receita");
        chkGuia.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // A JCheckBox fires ActionListeners only on a user click or doClick(), never on
        // setSelected(). Loading saved values into these boxes leaves their ...ActionPerformed
        // handlers unrun, so a handler that only reacts to the new state is skipped on load.
        chkGuia.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkGuiaActionPerformed(evt);
            }
        });

        chkImprimirEmpenhoSalvar.setBackground(new java.awt.Color(250, 250, 250));
        chkImprimirEmpenhoSalvar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkImprimirEmpenhoSalvar.setText("Visualizar empenho ao salvar");
        chkImprimirEmpenhoSalvar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkParcelaPagto.setBackground(new java.awt.Color(250, 250, 250));
        chkParcelaPagto.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkParcelaPagto.setText("Fazer parcelamento nos pagamentos");
        chkParcelaPagto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkLicitacao.setBackground(new java.awt.Color(250, 250, 250));
        chkLicitacao.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkLicitacao.setText("Validar licitações e modalides");
        chkLicitacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkRecurso_Empenho.setBackground(new java.awt.Color(250, 250, 250));
        chkRecurso_Empenho.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkRecurso_Empenho.setText("Escolher fonte de aplicação nos empenhos");
        chkRecurso_Empenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkAlterar_Empenho.setBackground(new java.awt.Color(250, 250, 250));
        chkAlterar_Empenho.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkAlterar_Empenho.setText("Não permitir alterar empenhos logo após salvar");
        chkAlterar_Empenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkNumSub.setBackground(new java.awt.Color(250, 250, 250));
        chkNumSub.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkNumSub.setText("Numeração de sub-empenho de restos sequencial");
        chkNumSub.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkNumSub.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkNumSubActionPerformed(evt);
            }
        });

        chkAnularOF.setBackground(new java.awt.Color(250, 250, 250));
        chkAnularOF.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkAnularOF.setText("Ao anular empenhos anular itens da OF.");
        chkAnularOF.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAnularOF.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAnularOFActionPerformed(evt);
            }
        });

        txtHabitante.setDecimalFormat("0");
        txtHabitante.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtHabitante.setName("VL_ALIQUOTA_ICMS"); // NOI18N

        txtAliquotaIcms.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtAliquotaIcms.setIntegerOnly(true);
        txtAliquotaIcms.setName("NUM_HABITANTE"); // NOI18N

        jLabel30.setBackground(new java.awt.Color(250, 250, 250));
        jLabel30.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel30.setText("Alíquota do ICMS (%):");

        jLabel31.setBackground(new java.awt.Color(250, 250, 250));
        jLabel31.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel31.setText("Número de Habitantes:");

        chkEmissaoNota.setBackground(new java.awt.Color(250, 250, 250));
        chkEmissaoNota.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkEmissaoNota.setText("Mostrar data da emissão da nota na liquidação");
        chkEmissaoNota.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkEmissaoNota.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkEmissaoNotaActionPerformed(evt);
            }
        });

        chkChecarEstoque.setBackground(new java.awt.Color(250, 250, 250));
        chkChecarEstoque.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkChecarEstoque.setText("Ao fazer liquidação chegar se houve a entrada no almoxarifado");
        chkChecarEstoque.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkChecarEstoque.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkChecarEstoqueActionPerformed(evt);
            }
        });

        chkRestos.setBackground(new java.awt.Color(250, 250, 250));
        chkRestos.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkRestos.setText("Considerar restos a pagar na abertura do exercício");
        chkRestos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkRestos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkRestosActionPerformed(evt);
            }
        });

        txtLimite1.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtLimite1.setName("TETO_INSS"); // NOI18N
        // This runs only when focus leaves the field, not on each keystroke. A value is handled
        // once the user tabs out or clicks elsewhere, such as on the Ok button.
        txtLimite1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtLimite1FocusLost(evt);
            }
        });

        jLabel32.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel32.setText("Teto Contribuição INSS:");

        jLabel33.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel33.setText("Teto Máximo Retenção INSS:");

        txtLimite2.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtLimite2.setName("TETO_MAXIMO_INSS"); // NOI18N
        txtLimite2.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtLimite2FocusLost(evt);
            }
        });

        chkSiops.setBackground(new java.awt.Color(250, 250, 250));
        chkSiops.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkSiops.setText("Informar obrigatoriamente SIOPS no empenho e no lançamento da receita");
        chkSiops.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkSiops.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkSiopsActionPerformed(evt);
            }
        });

        chkMostraDataEmpenho.setBackground(new java.awt.Color(250, 250, 250));
        chkMostraDataEmpenho.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkMostraDataEmpenho.setText("Não mostrar data do empenho nas assinaturas");
        chkMostraDataEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkMostraDataEmpenho.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkMostraDataEmpenhoActionPerformed(evt);
            }
        });

        chkDtAdiantamento.setBackground(new java.awt.Color(250, 250, 250));
        chkDtAdiantamento.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkDtAdiantamento.setText("Alterar data na listagem de adiantamento");
        chkDtAdiantamento.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkDtAdiantamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkDtAdiantamentoActionPerformed(evt);
            }
        });

        chkImprimirSubEmpenho.setBackground(new java.awt.Color(250, 250, 250));
        chkImprimirSubEmpenho.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkImprimirSubEmpenho.setText("Visualizar Sub-Empenho ao salvar");
        chkImprimirSubEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkImprimirSubEmpenho.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkImprimirSubEmpenhoActionPerformed(evt);
            }
        });

        chkImprimirEmpenhoSubempenho.setBackground(new java.awt.Color(250, 250, 250));
        chkImprimirEmpenhoSubempenho.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkImprimirEmpenhoSubempenho.setText("Imprimir empenho/subempenho ao salvar");
        chkImprimirEmpenhoSubempenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkImprimirLiquidacaoSalvar.setBackground(new java.awt.Color(250, 250, 250));
        chkImprimirLiquidacaoSalvar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkImprimirLiquidacaoSalvar.setText("Imprimir Liquidação ao salvar");
        chkImprimirLiquidacaoSalvar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkUsuarioNotaEmpenho.setBackground(new java.awt.Color(250, 250, 250));
        chkUsuarioNotaEmpenho.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkUsuarioNotaEmpenho.setText("Emitir Usuário na Nota de Empenho");
        chkUsuarioNotaEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkUsuarioNotaEmpenho.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkUsuarioNotaEmpenhoActionPerformed(evt);
            }
        });

        chkNumeroCheque.setBackground(new java.awt.Color(250, 250, 250));
        chkNumeroCheque.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkNumeroCheque.setText("Verificar número de cheque");
        chkNumeroCheque.setActionCommand("");
        chkNumeroCheque.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkNumeroCheque.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkNumeroChequeActionPerformed(evt);
            }
        });

        chkPermitirCadastroModalidade.setBackground(new java.awt.Color(250, 250, 250));
        chkPermitirCadastroModalidade.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkPermitirCadastroModalidade.setText("Ativar cadastro de modalidade de licitação");
        chkPermitirCadastroModalidade.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkSubelementoFichaFolha.setBackground(new java.awt.Color(250, 250, 250));
        chkSubelementoFichaFolha.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkSubelementoFichaFolha.setText("Fazer checagem de Ficha e Subelemento ao importar folha");
        chkSubelementoFichaFolha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkEmpenhoSemData.setBackground(new java.awt.Color(250, 250, 250));
        chkEmpenhoSemData.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkEmpenhoSemData.setText("Emitir Empenho sem datas (modelo 3)");
        chkEmpenhoSemData.setActionCommand("");
        chkEmpenhoSemData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkEmpenhoSemData.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkEmpenhoSemDataActionPerformed(evt);
            }
        });

        chkNaoArredondarCodAplicacao.setBackground(new java.awt.Color(250, 250, 250));
        chkNaoArredondarCodAplicacao.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkNaoArredondarCodAplicacao.setText("Não arredondar código de aplicação para 8 dígitos no contas correntes");
        chkNaoArredondarCodAplicacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkNaoArredondarCodAplicacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkNaoArredondarCodAplicacaoActionPerformed(evt);
            }
        });

        chkNaoMovimentarAntesFornecedor.setBackground(new java.awt.Color(250, 250, 250));
        chkNaoMovimentarAntesFornecedor.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkNaoMovimentarAntesFornecedor.setText("Bloquear movimentação antes do cadastro do fornecedor");
        chkNaoMovimentarAntesFornecedor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkAnulacaoRetencao.setBackground(new java.awt.Color(250, 250, 250));
        chkAnulacaoRetencao.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkAnulacaoRetencao.setText("Ao anular pagamento, perguntar se deseja anular receita proveniente de retenção");
        chkAnulacaoRetencao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkAssinaturaPorFuncao.setBackground(new java.awt.Color(250, 250, 250));
        chkAssinaturaPorFuncao.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkAssinaturaPorFuncao.setActionCommand("Assinatura por Função");
        chkAssinaturaPorFuncao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // setLabel is the older name for setText, so this sets the text shown. The action command
        // is set separately above, so listeners see that string whatever the label says.
        chkAssinaturaPorFuncao.setLabel("Assinatura Por Função");
        chkAssinaturaPorFuncao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAssinaturaPorFuncaoActionPerformed(evt);
            }
        });

        chkRegraEstoqueLiq.setBackground(new java.awt.Color(250, 250, 250));
        chkRegraEstoqueLiq.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkRegraEstoqueLiq.setText("NÃO substituir conta 12311 na liquidação pela 115610800");
        chkRegraEstoqueLiq.setActionCommand("Assinatura por Função");
        chkRegraEstoqueLiq.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkNaoVincularProcessoLicitatorioEmpenho.setBackground(new java.awt.Color(250, 250, 250));
        chkNaoVincularProcessoLicitatorioEmpenho.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkNaoVincularProcessoLicitatorioEmpenho.setText("Não vincular processo licitatório ao empenho");
        chkNaoVincularProcessoLicitatorioEmpenho.setActionCommand("Assinatura por Função");
        chkNaoVincularProcessoLicitatorioEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkConsideraFaseIV.setBackground(new java.awt.Color(250, 250, 250));
        chkConsideraFaseIV.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkConsideraFaseIV.setText("Considera Fase IV");
        chkConsideraFaseIV.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // The horizontal group below adds this box with (-2, 124, -2), pinning its width at 124.
        // The 349 given here as minimum and maximum width does not decide its size inside jPanel6.
        // Its height comes from the vertical group's preferred size.
        chkConsideraFaseIV.setMaximumSize(new java.awt.Dimension(349, 15));
        chkConsideraFaseIV.setMinimumSize(new java.awt.Dimension(349, 15));
        chkConsideraFaseIV.setName("chkConsideraFaseIV");
        chkConsideraFaseIV.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkConsideraFaseIVActionPerformed(evt);
            }
        });

         // In org.jdesktop.layout.GroupLayout, -1 is DEFAULT_SIZE and -2 is PREFERRED_SIZE. So
         // .add(c, -2, 204, -2) pins c at exactly 204 px, and .add(c, -1, -1, Short.MAX_VALUE)
         // lets c grow without limit. Every component given to a GroupLayout must appear in both
         // the horizontal and the vertical group, or laying out the panel throws
         // IllegalStateException.
         GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
         jPanel6.setLayout(jPanel6Layout);
         jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(chkRecurso_Empenho, -1, -1, Short.MAX_VALUE)
                    .add(jPanel6Layout.createSequentialGroup()
                        .add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(chkParcelaPagto)
                            .add(chkLicitacao, -2, 204, -2)
                            .add(chkAlterar_Empenho)
                            .add(chkNumSub)
                            .add(chkAnularOF)
                            .add(chkEmissaoNota)
                            .add(chkChecarEstoque)
                            .add(chkRestos)
                            .add(chkMostraDataEmpenho)
                            .add(chkDtAdiantamento)
                            .add(chkImprimirEmpenhoSalvar)
                            .add(chkGuia)
                            .add(chkSiops)
                            .add(chkImprimirSubEmpenho)
                            .add(chkImprimirEmpenhoSubempenho)
                            .add(chkImprimirLiquidacaoSalvar)
                            .add(chkEmpenhoSemData)
                            .add(chkNumeroCheque)
                            .add(chkSubelementoFichaFolha)
                            .add(chkUsuarioNotaEmpenho)
                            .add(chkPermitirCadastroModalidade)
                            .add(chkNaoArredondarCodAplicacao))
                        .addContainerGap(-1, Short.MAX_VALUE))
                    .add(jPanel6Layout.createSequentialGroup()
                        .add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel6Layout.createSequentialGroup()
                                .add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel31)
                                    .add(jLabel32)
                                    .add(jLabel30)
                                    .add(jLabel33))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(txtHabitante, -2, -1, -2)
                                    .add(txtLimite1, -2, -1, -2)
                                    .add(txtLimite2, -2, -1, -2)
                                    .add(txtAliquotaIcms, -2, -1, -2)))
                            .add(chkNaoMovimentarAntesFornecedor)
                            .add(chkAnulacaoRetencao)
                            .add(chkRegraEstoqueLiq)
                            .add(chkNaoVincularProcessoLicitatorioEmpenho)
                            .add(chkAssinaturaPorFuncao)
                            .add(chkConsideraFaseIV, -2, 124, -2))
                        .add(0, 0, Short.MAX_VALUE))))
        );
          // Top-to-bottom order in jPanel6 comes only from this sequence; the order in the
          // horizontal group has no effect on it. Which label sits beside which field is set only
          // by the four BASELINE pairs at the end: txtHabitante with jLabel30, txtAliquotaIcms
          // with jLabel31, txtLimite1 with jLabel32, txtLimite2 with jLabel33. The 59/MAX gap
          // before chkNaoVincularProcessoLicitatorioEmpenho is the only stretchable space, so it
          // absorbs the difference between the rows and the 843 height the parent imposes.
          jPanel6Layout.setVerticalGroup(
              jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
              .add(jPanel6Layout.createSequentialGroup()
                  .add(chkImprimirSubEmpenho)
                  .add(8, 8, 8)
                  .add(chkSiops)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkGuia)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkImprimirEmpenhoSalvar)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkImprimirEmpenhoSubempenho)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkImprimirLiquidacaoSalvar)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkNumeroCheque)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkEmpenhoSemData)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkUsuarioNotaEmpenho)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkParcelaPagto)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkLicitacao)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkRecurso_Empenho)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkAlterar_Empenho, -2, 18, -2)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkNumSub)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkAnularOF)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkEmissaoNota)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkChecarEstoque)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkRestos)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkMostraDataEmpenho)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkDtAdiantamento)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkSubelementoFichaFolha)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkPermitirCadastroModalidade)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkNaoArredondarCodAplicacao)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkNaoMovimentarAntesFornecedor)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkAnulacaoRetencao)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkAssinaturaPorFuncao)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkRegraEstoqueLiq)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(chkConsideraFaseIV, -2, -1, -2)
                  .addPreferredGap(LayoutStyle.RELATED, 59, Short.MAX_VALUE)
                  .add(chkNaoVincularProcessoLicitatorioEmpenho)
                  .add(18, 18, 18)
                  .add(jPanel6Layout.createParallelGroup(GroupLayout.BASELINE)
                      .add(txtHabitante, -2, 21, -2)
                      .add(jLabel30))
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(jPanel6Layout.createParallelGroup(GroupLayout.BASELINE)
                      .add(txtAliquotaIcms, -2, 21, -2)
                      .add(jLabel31))
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(jPanel6Layout.createParallelGroup(GroupLayout.BASELINE)
                      .add(txtLimite1, -2, 21, -2)
                      .add(jLabel32))
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(jPanel6Layout.createParallelGroup(GroupLayout.BASELINE)
                      .add(txtLimite2, -2, 21, -2)
                      .add(jLabel33))
                  .addContainerGap())
          );

        jPanel7.setBackground(new java.awt.Color(250, 250, 250));

        chkValidarLicitacao.setBackground(new java.awt.Color(250, 250, 250));
        chkValidarLicitacao.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkValidarLicitacao.setText("Validar licitação ao empenhar");
        chkValidarLicitacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkREO.setBackground(new java.awt.Color(250, 250, 250));
        chkREO.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // chkREO is pinned at 20 px high in jPanel7's vertical group, so text that wraps to a
        // second line there is clipped.
        chkREO.setText("<html>Ao preencher REO, usar as planilhas de lançamentos para exercícios anteriores<html>");
        chkREO.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkDadosUltimoEmpenho.setBackground(new java.awt.Color(250, 250, 250));
        chkDadosUltimoEmpenho.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkDadosUltimoEmpenho.setText("Automatizar preenchimento do empenho se possível");
        chkDadosUltimoEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkImprimirRetencao.setBackground(new java.awt.Color(250, 250, 250));
        chkImprimirRetencao.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkImprimirRetencao.setText("Imprimir Retenções nos empenhos");
        chkImprimirRetencao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkUsarFonteOrigem.setBackground(new java.awt.Color(250, 250, 250));
        chkUsarFonteOrigem.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkUsarFonteOrigem.setText("Usar fonte de origem nos pagamentos");
        chkUsarFonteOrigem.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkUsarMeta.setBackground(new java.awt.Color(250, 250, 250));
        chkUsarMeta.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkUsarMeta.setText("Obrigar Meta no empenho (SAGRES)");
        chkUsarMeta.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkFornecedorC.setBackground(new java.awt.Color(250, 250, 250));
        chkFornecedorC.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkFornecedorC.setText("Usar Fornecedor C");
        chkFornecedorC.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkPrazoPgto.setBackground(new java.awt.Color(250, 250, 250));
        chkPrazoPgto.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkPrazoPgto.setText("Usar prazo de pagamentos nos empenhos, requisições e OF's");
        chkPrazoPgto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkCamposComplementaresFornecedor.setBackground(new java.awt.Color(250, 250, 250));
        chkCamposComplementaresFornecedor.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkCamposComplementaresFornecedor.setText("Exigir campos complementares no cadastro de fornecedor");
        chkCamposComplementaresFornecedor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkAdiantamento.setBackground(new java.awt.Color(250, 250, 250));
        chkAdiantamento.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkAdiantamento.setText("Fazer o controle de adiantamento ao efetuar pagamentos");
        chkAdiantamento.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkEmpenhoExtra.setBackground(new java.awt.Color(250, 250, 250));
        chkEmpenhoExtra.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkEmpenhoExtra.setText("Não fazer empenho extra automatico em liquidações com retenções");
        chkEmpenhoExtra.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkCodReceita.setBackground(new java.awt.Color(250, 250, 250));
        chkCodReceita.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkCodReceita.setText("Efetuar lancto receita orçamentario pelo código da receita");
        chkCodReceita.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkPreempenho.setBackground(new java.awt.Color(250, 250, 250));
        chkPreempenho.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkPreempenho.setText("Imprimir pré-empenho ao emitir empenhos orçamentarios");
        chkPreempenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkImpedirAnularFichaSemSaldoCompra.setBackground(new java.awt.Color(250, 250, 250));
        chkImpedirAnularFichaSemSaldoCompra.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // Text that starts with <html> is rendered as HTML, where \n counts as an ordinary space
        // and does not break the line.
        chkImpedirAnularFichaSemSaldoCompra.setText("<html>Impedir que seja anulado fichas que impliquem saldo negativo\nno sistema de Compras<html>");
        // With an explicit action command, listeners receive this plain text rather than the
        // <html> label text that getActionCommand would otherwise return.
        chkImpedirAnularFichaSemSaldoCompra.setActionCommand("Impedir que seja anulado fichas que impliquem saldo negativo\nno sistema de Compras");
        chkImpedirAnularFichaSemSaldoCompra.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkImpedirAnularFichaSemSaldoCompra.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkImpedirAnularFichaSemSaldoCompraActionPerformed(evt);
            }
        });

        chkCotaMensal.setBackground(new java.awt.Color(250, 250, 250));
        chkCotaMensal.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkCotaMensal.setText("Usar cota mensal do Compras no empenho orçamentário");
        chkCotaMensal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkPagarSemSaldo.setBackground(new java.awt.Color(250, 250, 250));
        chkPagarSemSaldo.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkPagarSemSaldo.setText("Habilitar pagamento sem saldo em conta");
        chkPagarSemSaldo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkMenu.setBackground(new java.awt.Color(250, 250, 250));
        chkMenu.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkMenu.setText("Usar Menu separado por setores");
        chkMenu.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkMenuEmpenho.setBackground(new java.awt.Color(250, 250, 250));
        chkMenuEmpenho.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkMenuEmpenho.setText("Exibir atalhos de cadastro no empenho");
        chkMenuEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkImprimirOf.setBackground(new java.awt.Color(250, 250, 250));
        chkImprimirOf.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkImprimirOf.setText("Imprimir OF quando os itens não couberem no histórico do empenho.");
        chkImprimirOf.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkLiquidarPagto.setBackground(new java.awt.Color(250, 250, 250));
        chkLiquidarPagto.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkLiquidarPagto.setText("Exibir janela de liquidação e pagamento ao empenhar.");
        chkLiquidarPagto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkAlertaResto.setBackground(new java.awt.Color(250, 250, 250));
        chkAlertaResto.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkAlertaResto.setText("Emitir alerta quando houver saldo de resto a pagar");
        chkAlertaResto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkNovoMenu.setBackground(new java.awt.Color(250, 250, 250));
        chkNovoMenu.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkNovoMenu.setText("Usar novo padrão de menu");
        chkNovoMenu.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkNovoMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkNovoMenuActionPerformed(evt);
            }
        });

        chkDtHomologa.setBackground(new java.awt.Color(250, 250, 250));
        chkDtHomologa.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkDtHomologa.setText("Validar data de homologação da licitação, no contrato");
        chkDtHomologa.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkValidaFornecedorDoc.setBackground(new java.awt.Color(250, 250, 250));
        chkValidaFornecedorDoc.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkValidaFornecedorDoc.setText("Validar fornecedor, documento e valor, no empenho");
        chkValidaFornecedorDoc.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkLiquidar.setBackground(new java.awt.Color(250, 250, 250));
        chkLiquidar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkLiquidar.setText("Exibir somente janela de liquidação ao empenhar.");
        chkLiquidar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkAssinaturaSetorizada.setBackground(new java.awt.Color(250, 250, 250));
        chkAssinaturaSetorizada.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkAssinaturaSetorizada.setText("Assinatura setorizada");
        chkAssinaturaSetorizada.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkPermitirSubempenho.setBackground(new java.awt.Color(250, 250, 250));
        chkPermitirSubempenho.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkPermitirSubempenho.setText("Permitir liquidar sub-empenho");
        chkPermitirSubempenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkDetalhesExcesso.setBackground(new java.awt.Color(250, 250, 250));
        chkDetalhesExcesso.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkDetalhesExcesso.setText("Não exibir detalhes ao cadastrar excesso de arrecadação");
        chkDetalhesExcesso.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkDetalhesExcesso.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkDetalhesExcessoActionPerformed(evt);
            }
        });

        chkImprimirAssinaturasAdianta.setBackground(new java.awt.Color(250, 250, 250));
        chkImprimirAssinaturasAdianta.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkImprimirAssinaturasAdianta.setText("Requisitar assinatutas no relatório de adiantamentos");
        chkImprimirAssinaturasAdianta.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkDesvincularContratoFornecedor.setBackground(new java.awt.Color(250, 250, 250));
        chkDesvincularContratoFornecedor.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkDesvincularContratoFornecedor.setText("Não vincular contrato ao fornecedor no cadastro de empenho");
        chkDesvincularContratoFornecedor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkVincularAtaRegistroContrato.setBackground(new java.awt.Color(250, 250, 250));
        chkVincularAtaRegistroContrato.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkVincularAtaRegistroContrato.setText("Vincular ata de registro e contrato ao selecionar fornecedor");
        chkVincularAtaRegistroContrato.setActionCommand("");
        chkVincularAtaRegistroContrato.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkImprimirEmpenhoExtraSalvarLiquidacao.setBackground(new java.awt.Color(250, 250, 250));
        chkImprimirEmpenhoExtraSalvarLiquidacao.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkImprimirEmpenhoExtraSalvarLiquidacao.setText("Imprimir empenho extra ao salvar liquidacao");
        chkImprimirEmpenhoExtraSalvarLiquidacao.setActionCommand("");
        chkImprimirEmpenhoExtraSalvarLiquidacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkPermitirCadastroAta.setBackground(new java.awt.Color(250, 250, 250));
        chkPermitirCadastroAta.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkPermitirCadastroAta.setText("Permitir cadastro de Ata de Registro");
        chkPermitirCadastroAta.setActionCommand("");
        chkPermitirCadastroAta.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkPermitirCadastroAta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkPermitirCadastroAtaActionPerformed(evt);
            }
        });

        chkUtilizarContratanteFixo.setBackground(new java.awt.Color(250, 250, 250));
        chkUtilizarContratanteFixo.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkUtilizarContratanteFixo.setText("Utilizar Contratante Fixo");
        chkUtilizarContratanteFixo.setActionCommand("");
        chkUtilizarContratanteFixo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkUtilizarContratanteFixo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkUtilizarContratanteFixoActionPerformed(evt);
            }
        });

        chkRCMSFicha.setBackground(new java.awt.Color(250, 250, 250));
        chkRCMSFicha.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkRCMSFicha.setText("Descontar RCMS na Ficha");
        chkRCMSFicha.setActionCommand("");
        chkRCMSFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkRCMSFicha.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkRCMSFichaActionPerformed(evt);
            }
        });

        chkAssinaAdiantamento.setBackground(new java.awt.Color(250, 250, 250));
        chkAssinaAdiantamento.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkAssinaAdiantamento.setText("Não Usar Várias Assinaturas No Relatório de Adiantamento");
        chkAssinaAdiantamento.setActionCommand("");
        chkAssinaAdiantamento.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAssinaAdiantamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAssinaAdiantamentoActionPerformed(evt);
            }
        });

        chkAlertaOfImportacao.setBackground(new java.awt.Color(250, 250, 250));
        chkAlertaOfImportacao.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkAlertaOfImportacao.setText("Alerta de OF á serem importadas");
        chkAlertaOfImportacao.setActionCommand("");
        chkAlertaOfImportacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAlertaOfImportacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAlertaOfImportacaoActionPerformed(evt);
            }
        });

        chkGerarMSCAplicacao.setBackground(new java.awt.Color(250, 250, 250));
        chkGerarMSCAplicacao.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkGerarMSCAplicacao.setText("Utilizar Fonte de Recurso do Cód. Aplicação - MSC");
        chkGerarMSCAplicacao.setActionCommand("");
        chkGerarMSCAplicacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkGerarMSCAplicacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkGerarMSCAplicacaoActionPerformed(evt);
            }
        });

        chkDesdobramentoEstoque.setBackground(new java.awt.Color(250, 250, 250));
        chkDesdobramentoEstoque.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkDesdobramentoEstoque.setText("Usar Conta Desdobramento SubElmento na baixa de Estoque");
        chkDesdobramentoEstoque.setActionCommand("");
        chkDesdobramentoEstoque.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkVerificarContratoEmpenho.setBackground(new java.awt.Color(250, 250, 250));
        chkVerificarContratoEmpenho.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkVerificarContratoEmpenho.setText("Verificar saldo referente a contrato indicado no empenho");
        chkVerificarContratoEmpenho.setActionCommand("");
        chkVerificarContratoEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkVerificarDataContratoEmpenho.setBackground(new java.awt.Color(250, 250, 250));
        chkVerificarDataContratoEmpenho.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkVerificarDataContratoEmpenho.setText("Verificar data termino referente a contrato indicado no empenho");
        chkVerificarDataContratoEmpenho.setActionCommand("");
        chkVerificarDataContratoEmpenho.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkTipoContratacao.setBackground(new java.awt.Color(250, 250, 250));
        chkTipoContratacao.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkTipoContratacao.setText("Valida tipo de Contratação ");
        chkTipoContratacao.setActionCommand("");
        chkTipoContratacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        chkUsuarioDataRelatorio.setBackground(new java.awt.Color(250, 250, 250));
        chkUsuarioDataRelatorio.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkUsuarioDataRelatorio.setText("Exibir usuário e data no rodapé dos relatórios.");
        chkUsuarioDataRelatorio.setActionCommand("");
        chkUsuarioDataRelatorio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkUsuarioDataRelatorio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkUsuarioDataRelatorioActionPerformed(evt);
            }
        });

        chkAssinaturaApenasDoContador.setBackground(new java.awt.Color(250, 250, 250));
        chkAssinaturaApenasDoContador.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkAssinaturaApenasDoContador.setText("Assinatura apenas do contador No relatório Conciliação Bancária");
        chkAssinaturaApenasDoContador.setActionCommand("");
        chkAssinaturaApenasDoContador.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAssinaturaApenasDoContador.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAssinaturaApenasDoContadorActionPerformed(evt);
            }
        });

        chkExibirFraseMinuta.setBackground(new java.awt.Color(250, 250, 250));
        chkExibirFraseMinuta.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkExibirFraseMinuta.setText("Exibir mensagem relatório minuta");
        chkExibirFraseMinuta.setActionCommand("");
        chkExibirFraseMinuta.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkExibirFraseMinuta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkExibirFraseMinutaActionPerformed(evt);
            }
        });

        chkOmitirCodAplicacao.setBackground(new java.awt.Color(250, 250, 250));
        chkOmitirCodAplicacao.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkOmitirCodAplicacao.setText("Omitir Código de Aplicação em Contas que permitem essa omissão");
        chkOmitirCodAplicacao.setActionCommand("");
        chkOmitirCodAplicacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkOmitirCodAplicacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkOmitirCodAplicacaoActionPerformed(evt);
            }
        });

        chkObrigatoriedadeSiope.setBackground(new java.awt.Color(250, 250, 250));
        chkObrigatoriedadeSiope.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkObrigatoriedadeSiope.setText("Obrigatoriedade do Código SIOPE no desdobramento do Sub Elemento");
        chkObrigatoriedadeSiope.setActionCommand("");
        chkObrigatoriedadeSiope.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkObrigatoriedadeSiope.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkObrigatoriedadeSiopeActionPerformed(evt);
            }
        });

        chkValidarCodAplicacao.setBackground(new java.awt.Color(250, 250, 250));
        chkValidarCodAplicacao.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkValidarCodAplicacao.setText("Validar Código de Aplicação");
        chkValidarCodAplicacao.setActionCommand("");
        chkValidarCodAplicacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // jPanel7's horizontal group starts with no container gap, so its boxes touch its left
        // edge; the spacing comes from pnlCorpo's container gap before jPanel7. Its width is the
        // widest row, here chkVincularAtaRegistroContrato pinned at 432, plus the 13 px right gap.
        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel7Layout.createSequentialGroup()
                .add(jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(chkImprimirOf)
                    .add(chkLiquidarPagto)
                    .add(chkPagarSemSaldo)
                    .add(chkMenuEmpenho)
                    .add(chkDadosUltimoEmpenho)
                    .add(chkValidarLicitacao)
                    .add(chkCotaMensal)
                    .add(chkMenu)
                    .add(chkUsarFonteOrigem)
                    .add(chkUsarMeta)
                    .add(chkImprimirRetencao)
                    .add(chkPreempenho)
                    .add(chkAdiantamento)
                    .add(chkCamposComplementaresFornecedor)
                    .add(chkFornecedorC, -2, 375, -2)
                    .add(chkCodReceita)
                    .add(chkEmpenhoExtra)
                    .add(chkAlertaResto, -2, 375, -2)
                    .add(chkNovoMenu)
                    .add(chkDtHomologa)
                    .add(chkValidaFornecedorDoc)
                    .add(chkLiquidar)
                    .add(chkREO, -2, -1, -2)
                    .add(chkImpedirAnularFichaSemSaldoCompra, -2, -1, -2)
                    .add(chkAssinaturaSetorizada)
                    .add(chkPermitirSubempenho)
                    .add(chkDetalhesExcesso)
                    .add(chkImprimirAssinaturasAdianta)
                    .add(chkPrazoPgto)
                    .add(chkDesvincularContratoFornecedor, -2, 382, -2)
                    .add(chkVincularAtaRegistroContrato, -2, 432, -2)
                    .add(chkImprimirEmpenhoExtraSalvarLiquidacao, -2, 294, -2)
                    .add(chkPermitirCadastroAta, -2, 248, -2)
                    .add(chkUtilizarContratanteFixo, -2, 167, -2)
                    .add(chkRCMSFicha, -2, 167, -2)
                    .add(chkAssinaAdiantamento)
                    .add(chkAlertaOfImportacao)
                    .add(chkGerarMSCAplicacao)
                    .add(chkDesdobramentoEstoque)
                    .add(chkVerificarContratoEmpenho)
                    .add(chkVerificarDataContratoEmpenho)
                    .add(chkTipoContratacao)
                    .add(chkUsuarioDataRelatorio)
                    .add(chkAssinaturaApenasDoContador)
                    .add(chkExibirFraseMinuta)
                    .add(chkOmitirCodAplicacao)
                    .add(chkObrigatoriedadeSiope)
                    .add(chkValidarCodAplicacao))
                .addContainerGap(13, Short.MAX_VALUE))
        );
        // Rows with (-2, 15, -2) are pinned at 15 px high; the rest use their preferred height.
        // The screen order of jPanel7's boxes is this sequence, not the horizontal list. The
        // trailing container gap (-1, MAX) only fills leftover height and never pushes rows apart.
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .add(chkImprimirOf, -2, 15, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkLiquidarPagto, -2, 15, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkLiquidar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkPagarSemSaldo, -2, 15, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkMenuEmpenho, -2, 15, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkDadosUltimoEmpenho, -2, 15, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkValidarLicitacao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkREO, -2, 20, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkUsarFonteOrigem, -2, 15, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkUsarMeta, -2, 15, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkImprimirRetencao, -2, 15, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkCamposComplementaresFornecedor, -2, 15, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkPreempenho, -2, 15, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkAdiantamento, -2, 15, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkCodReceita, -2, 15, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkEmpenhoExtra, -2, 15, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkImpedirAnularFichaSemSaldoCompra, -2, 18, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkCotaMensal, -2, 15, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkMenu)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkPrazoPgto, -2, 14, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkFornecedorC, -2, 15, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkAlertaResto, -2, 15, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkNovoMenu)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkDtHomologa)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkValidaFornecedorDoc)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkAssinaturaSetorizada)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkPermitirSubempenho)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkDetalhesExcesso)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkImprimirAssinaturasAdianta)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkDesvincularContratoFornecedor)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkVincularAtaRegistroContrato)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkImprimirEmpenhoExtraSalvarLiquidacao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkPermitirCadastroAta)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkUtilizarContratanteFixo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkRCMSFicha)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkAssinaAdiantamento)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkAlertaOfImportacao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkGerarMSCAplicacao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkDesdobramentoEstoque)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkVerificarContratoEmpenho)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkVerificarDataContratoEmpenho)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkTipoContratacao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkUsuarioDataRelatorio)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkAssinaturaApenasDoContador)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkExibirFraseMinuta)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkOmitirCodAplicacao)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkObrigatoriedadeSiope)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(chkValidarCodAplicacao)
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        eddyLinkLabel7.setBackground(new java.awt.Color(250, 250, 250));
        eddyLinkLabel7.setText("Trocar arquivo - Transferência Recebida");
        eddyLinkLabel7.setOpaque(false);
        eddyLinkLabel7.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                eddyLinkLabel7MouseReleased(evt);
            }
        });

        btnAcertoAnlLiq.setText("Acerto - Anulação Liquidação");
        btnAcertoAnlLiq.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAcertoAnlLiqActionPerformed(evt);
            }
        });

        jLabel34.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel34.setText("Código da DIRF:");

        // The titled border draws the caption. Opaque false lets pnlCorpo's background show
        // through, so the 250 grey set here is not painted.
        pnlLimiteSuplementacao2.setBackground(new java.awt.Color(250, 250, 250));
        pnlLimiteSuplementacao2.setBorder(BorderFactory.createTitledBorder("Limite de suplementação"));
        pnlLimiteSuplementacao2.setOpaque(false);

        jLabel37.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel37.setText("Lim. suplementação (%):");

        jLabel38.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel38.setText("Valor autorizado:");

        chkUsarLimiteSuplementacao.setBackground(new java.awt.Color(250, 250, 250));
        chkUsarLimiteSuplementacao.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkUsarLimiteSuplementacao.setText("Usar limite de suplementação do exercício");
        chkUsarLimiteSuplementacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtLimite.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtLimite.setName("LIMITE_SUPLEMENTACAO"); // NOI18N
        // As with the INSS ceilings, txtLimiteFocusLost runs on focus loss only. txtLimiteValor
        // has no such listener, so editing it triggers nothing here.
        txtLimite.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtLimiteFocusLost(evt);
            }
        });

        txtLimiteValor.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtLimiteValor.setName("LIMITE_SUPLEMENTACAO_VALOR"); // NOI18N

        GroupLayout pnlLimiteSuplementacao2Layout = new GroupLayout(pnlLimiteSuplementacao2);
        pnlLimiteSuplementacao2.setLayout(pnlLimiteSuplementacao2Layout);
        // Labels are TRAILING so their right edges meet the two fields. Both fields stretch (-1,
        // -1, MAX) to the box's right border.
        pnlLimiteSuplementacao2Layout.setHorizontalGroup(
            pnlLimiteSuplementacao2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlLimiteSuplementacao2Layout.createSequentialGroup()
                .addContainerGap()
                .add(pnlLimiteSuplementacao2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(chkUsarLimiteSuplementacao)
                    .add(pnlLimiteSuplementacao2Layout.createSequentialGroup()
                        .add(pnlLimiteSuplementacao2Layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(jLabel38)
                            .add(jLabel37))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlLimiteSuplementacao2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtLimite, -1, -1, Short.MAX_VALUE)
                            .add(txtLimiteValor, -1, -1, Short.MAX_VALUE)))).addContainerGap())
        );
        // Only a 1 px gap separates the checkbox from the percentage row. The flexible gap above
        // the value row takes any extra height inside the 88 px pnlCorpo assigns to this box.
        pnlLimiteSuplementacao2Layout.setVerticalGroup(
            pnlLimiteSuplementacao2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlLimiteSuplementacao2Layout.createSequentialGroup()
                .add(chkUsarLimiteSuplementacao)
                .add(1, 1, 1)
                .add(pnlLimiteSuplementacao2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel37)
                    .add(txtLimite, -2, 21, -2))
                .addPreferredGap(LayoutStyle.RELATED, -1, Short.MAX_VALUE)
                .add(pnlLimiteSuplementacao2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel38)
                    .add(txtLimiteValor, -2, 21, -2)).addContainerGap())
        );

        chkBloqFornDoc.setBackground(new java.awt.Color(250, 250, 250));
        chkBloqFornDoc.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkBloqFornDoc.setText("Bloquear Fornecedor/Documento em Liquidação Orçamentária");
        chkBloqFornDoc.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkBloqFornDoc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkBloqFornDocActionPerformed(evt);
            }
        });

        chkAlterarFichaVar.setBackground(new java.awt.Color(250, 250, 250));
        chkAlterarFichaVar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkAlterarFichaVar.setText("Permite alteração da ficha de variação em lançamento de variação patrimonial");
        chkAlterarFichaVar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAlterarFichaVar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAlterarFichaVarActionPerformed(evt);
            }
        });

        chkAnlItemOFVAR.setBackground(new java.awt.Color(250, 250, 250));
        chkAnlItemOFVAR.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkAnlItemOFVAR.setText("Gerar Itens de Anulação OF ao Cancelar Restos por Variação Patrimonial");
        chkAnlItemOFVAR.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAnlItemOFVAR.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAnlItemOFVARActionPerformed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Horizontal plan of the first tab: jPanel7 on the left, then 18 px, then a right column.
        // The right column holds jPanel6 with eddyLinkLabel7 beside it and the DIRF row with
        // btnAcertoAnlLiq. Below them, indented a further 11 px, are the three variation
        // checkboxes and the suplementação box with jSeparator1 filling the rest of its row.
        // Because the DIRF/button group is not resizable, it is as wide as its wider row, with the
        // label-and-field row held to the left.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel7, -2, -1, -2)
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jPanel6, -2, -1, -2)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(eddyLinkLabel7, -2, -1, -2))
                            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                    .add(jLabel34)
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(txtDirf))
                                .add(btnAcertoAnlLiq)))
                        .addContainerGap())
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(11, 11, 11)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(chkAlterarFichaVar)
                                    .add(chkBloqFornDoc)
                                    .add(chkAnlItemOFVAR))
                                .add(0, 0, Short.MAX_VALUE))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlLimiteSuplementacao2, -2, -1, -2)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jSeparator1))))))
        );
        // Vertical plan of the first tab. jPanel6 is pinned at 843 high (-2, 843, -2), overriding
        // its own 1036 preferred height. eddyLinkLabel7 sits in a parallel branch 854 below
        // chkBloqFornDoc, which is 843 plus 11, so it lines up with jPanel6's lower edge. If
        // jPanel6's height changes, that offset has to change with it. The closing 0/503/MAX gap
        // only pads the preferred height and can shrink to zero.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jSeparator1, -2, 19, -2)
                                .add(80, 80, 80))
                            .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                .add(pnlLimiteSuplementacao2, -2, 88, -2)
                                .addPreferredGap(LayoutStyle.RELATED)))
                        .add(chkAnlItemOFVAR)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkAlterarFichaVar)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(chkBloqFornDoc)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(854, 854, 854)
                                .add(eddyLinkLabel7, -2, -1, -2))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jPanel6, -2, 843, -2)))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnAcertoAnlLiq)
                        .add(18, 18, 18)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel34)
                            .add(txtDirf, -2, -1, -2)))
                    .add(jPanel7, -2, -1, -2))
                .add(0, 503, Short.MAX_VALUE))
        );

        // The scroll pane shows pnlCorpo at its fixed preferred size of 895×1600, not the scroll
        // pane's own 897×1500.
        jScrollPane3.setViewportView(pnlCorpo);
        pnlCorpo.getAccessibleContext().setAccessibleName("");

        // Tabs get indices in addTab order: 0 Parâmetros, 1 Parecer (Adiantamento), 2 Syriria Fase
        // IV, 3 Banco Arquivos Empenho, 4 Assinaturas, 5 EFD-Dratetor. Code that selects a tab by
        // index depends on this order.
        jTabbedPane1.addTab("Parâmetros", jScrollPane3);

        jPanel8.setBackground(new java.awt.Color(250, 250, 250));

        jLabel16.setBackground(new java.awt.Color(250, 250, 250));
        jLabel16.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel16.setText("Relatório Favorável (Parecer Comprovação)");

        jLabel17.setBackground(new java.awt.Color(250, 250, 250));
        jLabel17.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel17.setText("Conclusão Favorável (Parecer Comprovação)");

        jLabel18.setBackground(new java.awt.Color(250, 250, 250));
        jLabel18.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel18.setText("Relatório Desfavorável (Parecer Comprovação)");

        jLabel19.setBackground(new java.awt.Color(250, 250, 250));
        jLabel19.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel19.setText("Conclusão Desfavorável (Parecer Comprovação)");

        // Line wrap with word style breaks at spaces and never needs a horizontal scroll bar.
        // Columns 20 and rows 5 only set the text area's preferred size inside its scroll pane.
        jTextAreaRelatFavoravel.setColumns(20);
        jTextAreaRelatFavoravel.setLineWrap(true);
        jTextAreaRelatFavoravel.setRows(5);
        jTextAreaRelatFavoravel.setWrapStyleWord(true);
        jScrollPane1.setViewportView(jTextAreaRelatFavoravel);

        jTextAreaConcluFavoravel.setColumns(20);
        jTextAreaConcluFavoravel.setLineWrap(true);
        jTextAreaConcluFavoravel.setRows(5);
        jTextAreaConcluFavoravel.setWrapStyleWord(true);
        jScrollPane2.setViewportView(jTextAreaConcluFavoravel);

        jTextAreaRelatDesfavoravel.setColumns(20);
        jTextAreaRelatDesfavoravel.setLineWrap(true);
        jTextAreaRelatDesfavoravel.setRows(5);
        jTextAreaRelatDesfavoravel.setWrapStyleWord(true);
        jScrollPane5.setViewportView(jTextAreaRelatDesfavoravel);

        jTextAreaConcluDesfavoravel.setColumns(20);
        jTextAreaConcluDesfavoravel.setLineWrap(true);
        jTextAreaConcluDesfavoravel.setRows(5);
        jTextAreaConcluDesfavoravel.setWrapStyleWord(true);
        jScrollPane6.setViewportView(jTextAreaConcluDesfavoravel);

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        // Two columns: favourable report and conclusion on the left, unfavourable on the right.
        // The fixed 155, 101, 133 and 183 gaps after the labels keep them from stretching across
        // the column, while the scroll panes fill it.
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel8Layout.createSequentialGroup()
                        .add(jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jScrollPane2)
                            .add(jPanel8Layout.createSequentialGroup()
                                .add(jLabel17, -1, 386, Short.MAX_VALUE)
                                .add(155, 155, 155)))
                        .add(22, 22, 22))
                    .add(jPanel8Layout.createSequentialGroup()
                        .add(jLabel16, -1, -1, Short.MAX_VALUE)
                        .add(101, 101, 101))
                    .add(jPanel8Layout.createSequentialGroup()
                        .add(jScrollPane1)
                        .add(22, 22, 22)))
                .add(jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane6)
                    .add(jScrollPane5)
                    .add(jPanel8Layout.createSequentialGroup()
                        .add(jLabel19, -1, -1, Short.MAX_VALUE)
                        .add(133, 133, 133))
                    .add(jPanel8Layout.createSequentialGroup()
                        .add(jLabel18, -1, 392, Short.MAX_VALUE)
                        .add(183, 183, 183)))
                .add(10, 10, 10))
        );
        // The closing gap is rigid (1204, 1204, 1204) and never shrinks. The panel's minimum
        // height is therefore over 1204, and the four text areas are held near their 16 and 20 px
        // preferred heights rather than given the space below them.
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel8Layout.createSequentialGroup()
                        .add(jLabel16, -1, -1, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jScrollPane1, -1, 16, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, jPanel8Layout.createSequentialGroup()
                        .add(jLabel18, -1, -1, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jScrollPane5, -1, 20, Short.MAX_VALUE)))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanel8Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel17, -1, -1, Short.MAX_VALUE)
                    .add(jLabel19, -1, -1, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane2, -1, 16, Short.MAX_VALUE)
                    .add(jScrollPane6, -1, 20, Short.MAX_VALUE))
                .add(1204, 1204, 1204))
        );

        jTabbedPane1.addTab("Parecer (Adiantamento)", jPanel8);

        panelVeiculo2.setBackground(new java.awt.Color(255, 255, 255));
        // If "Bitstream Vera Sans" is not installed, Java falls back to the Dialog logical font,
        // so the title still shows but with different metrics. Style 1 is bold.
        panelVeiculo2.setBorder(BorderFactory.createTitledBorder(null, "Responsável pelo Ajuste - parte Contratante", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Bitstream Vera Sans", 1, 11))); // NOI18N

        scrlItem.setBackground(new java.awt.Color(250, 250, 250));

        lblInserir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/incluir_16.png"))); // NOI18N
        lblInserir.setText("Inserir");
        lblInserir.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        lblInserir.setName(""); // NOI18N
        lblInserir.setOpaque(false);
        // mouseClicked is delivered only when press and release happen without the pointer moving
        // in between. A slight drag on Inserir, Alterar, Salvar, Cancelar or Remover does nothing.
        lblInserir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblInserirMouseClicked(evt);
            }
        });

        lblAlterar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/alterar_16.png"))); // NOI18N
        lblAlterar.setText("Alterar");
        lblAlterar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        lblAlterar.setName(""); // NOI18N
        lblAlterar.setOpaque(false);
        lblAlterar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblAlterarMouseClicked(evt);
            }
        });

        lblSalvar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/salvar_16.png"))); // NOI18N
        lblSalvar.setText("Salvar");
        lblSalvar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        lblSalvar.setName(""); // NOI18N
        lblSalvar.setOpaque(false);
        lblSalvar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblSalvarMouseClicked(evt);
            }
        });

        lblCancelar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/cancelar_16.png"))); // NOI18N
        lblCancelar.setText("Cancelar");
        lblCancelar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        lblCancelar.setName(""); // NOI18N
        lblCancelar.setOpaque(false);
        lblCancelar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblCancelarMouseClicked(evt);
            }
        });

        lblRemover.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png"))); // NOI18N
        lblRemover.setText("Remover");
        lblRemover.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        lblRemover.setName(""); // NOI18N
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        GroupLayout panelVeiculo2Layout = new GroupLayout(panelVeiculo2);
        panelVeiculo2.setLayout(panelVeiculo2Layout);
        // The closing gap (min 337, pref 797, max MAX) keeps the five links packed on the left. A
        // narrow window can squeeze it only down to 337.
        panelVeiculo2Layout.setHorizontalGroup(
            panelVeiculo2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(scrlItem)
            .add(panelVeiculo2Layout.createSequentialGroup()
                .add(lblInserir, -2, -1, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblAlterar, -2, -1, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblSalvar, -2, -1, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblCancelar, -2, -1, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblRemover, -2, -1, -2)
                .add(337, 797, Short.MAX_VALUE))
        );
        panelVeiculo2Layout.setVerticalGroup(
            panelVeiculo2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(panelVeiculo2Layout.createSequentialGroup()
                .add(scrlItem, -2, 101, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelVeiculo2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblInserir, -2, 16, -2)
                    .add(lblAlterar, -2, -1, -2)
                    .add(lblSalvar, -2, -1, -2)
                    .add(lblCancelar, -2, -1, -2)
                    .add(lblRemover, -2, -1, -2))
                .add(0, 3, Short.MAX_VALUE))
        );

        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel10Layout.createSequentialGroup()
                .addContainerGap()
                .add(panelVeiculo2, -1, -1, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The 1014 trailing gap only raises the preferred height of this tab, bringing it near the
        // tabbed pane's 1200. It can shrink, so it never forces clipping, and the content stays at
        // the top.
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel10Layout.createSequentialGroup()
                .addContainerGap()
                .add(panelVeiculo2, -2, -1, -2)
                .addContainerGap(1014, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab("Syriria Fase IV", jPanel10);

        txtCaminhoBanco.setName("CAMINHO_BD_ANEXO"); // NOI18N
        // A JTextField fires ActionEvent only when Enter is pressed in it. Typing a path and
        // moving focus away does not call txtCaminhoBancoActionPerformed.
        txtCaminhoBanco.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtCaminhoBancoActionPerformed(evt);
            }
        });

        jLabel20.setBackground(new java.awt.Color(250, 250, 250));
        jLabel20.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel20.setText("Caminho do Banco de Dados:");

        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        // The rigid 18 px gap keeps the path field a fixed distance from its label at any width.
        jPanel11Layout.setHorizontalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel11Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel20)
                .add(18, 18, 18)
                .add(txtCaminhoBanco, -1, 955, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Label and field are both pinned at 58 px high after a rigid 37 px top gap. The field
        // starts at 955 wide and can stretch with the window.
        jPanel11Layout.setVerticalGroup(
            jPanel11Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel11Layout.createSequentialGroup()
                .add(37, 37, 37)
                .add(jPanel11Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel20, -2, 58, -2)
                    .add(txtCaminhoBanco, -2, 58, -2))
                .addContainerGap(1072, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab("Banco Arquivos Empenho", jPanel11);

        jPanel3.setBackground(new java.awt.Color(250, 250, 250));

        jLabel12.setBackground(new java.awt.Color(250, 250, 250));
        jLabel12.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel12.setText("Assinatura do responsável (autorização do empenho):");

        // No layout is set on this panel here. Its size comes entirely from jPanel3: 65 px high,
        // width stretching between its label column and the Trocar/Limpar links.
        pnlAssinaturaSecretario.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED, new java.awt.Color(122, 138, 153), new java.awt.Color(255, 255, 255)));

        eddyLinkLabel2.setBackground(new java.awt.Color(250, 250, 250));
        eddyLinkLabel2.setText("Limpar");
        eddyLinkLabel2.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        eddyLinkLabel2.setOpaque(false);
        // Both handlers are attached, so one ordinary click runs eddyLinkLabel2MouseReleased and
        // then eddyLinkLabel2MouseClicked, always in that order. A press-drag-release runs only
        // the released one.
        eddyLinkLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                eddyLinkLabel2MouseReleased(evt);
            }
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eddyLinkLabel2MouseClicked(evt);
            }
        });

        eddyLinkLabel1.setBackground(new java.awt.Color(250, 250, 250));
        eddyLinkLabel1.setText("Trocar");
        eddyLinkLabel1.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        eddyLinkLabel1.setOpaque(false);
        // mouseReleased goes to the label that got the press, even if the pointer is released
        // outside it. Trocar fires after a drag too, unlike the Limpar links that listen for
        // clicks.
        eddyLinkLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                eddyLinkLabel1MouseReleased(evt);
            }
        });

        jLabel13.setBackground(new java.awt.Color(250, 250, 250));
        jLabel13.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel13.setText("Assinatura do Contador (Contabilização do empenho):");

        pnlAssinaturaContador.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED, new java.awt.Color(122, 138, 153), new java.awt.Color(255, 255, 255)));

        // With no child components, the gaps alone give this image panel a preferred size of
        // 178×61 plus border insets, and a minimum of 0. jPanel3 adds it at preferred size, so it
        // stays at that size.
        GroupLayout pnlAssinaturaContadorLayout = new GroupLayout(pnlAssinaturaContador);
        pnlAssinaturaContador.setLayout(pnlAssinaturaContadorLayout);
        pnlAssinaturaContadorLayout.setHorizontalGroup(
            pnlAssinaturaContadorLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 178, Short.MAX_VALUE)
        );
        pnlAssinaturaContadorLayout.setVerticalGroup(
            pnlAssinaturaContadorLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 61, Short.MAX_VALUE)
        );

        eddyLinkLabel3.setBackground(new java.awt.Color(250, 250, 250));
        eddyLinkLabel3.setText("Trocar");
        eddyLinkLabel3.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        eddyLinkLabel3.setOpaque(false);
        eddyLinkLabel3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                eddyLinkLabel3MouseReleased(evt);
            }
        });

        eddyLinkLabel4.setBackground(new java.awt.Color(250, 250, 250));
        eddyLinkLabel4.setText("Limpar");
        eddyLinkLabel4.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        eddyLinkLabel4.setOpaque(false);
        // Limpar links 4 and 6 listen for clicks, so a drag across them does nothing, unlike
        // Limpar link 2, which also reacts on release.
        eddyLinkLabel4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eddyLinkLabel4MouseClicked(evt);
            }
        });

        jLabel14.setBackground(new java.awt.Color(250, 250, 250));
        jLabel14.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel14.setText("Assinatura do Tesoureiro (Autorização de Pagto do empenho):");

        pnlAssinaturaTesoureiro.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED, new java.awt.Color(122, 138, 153), new java.awt.Color(255, 255, 255)));

        GroupLayout pnlAssinaturaTesoureiroLayout = new GroupLayout(pnlAssinaturaTesoureiro);
        pnlAssinaturaTesoureiro.setLayout(pnlAssinaturaTesoureiroLayout);
        pnlAssinaturaTesoureiroLayout.setHorizontalGroup(
            pnlAssinaturaTesoureiroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 178, Short.MAX_VALUE)
        );
        pnlAssinaturaTesoureiroLayout.setVerticalGroup(
            pnlAssinaturaTesoureiroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 61, Short.MAX_VALUE)
        );

        eddyLinkLabel5.setBackground(new java.awt.Color(250, 250, 250));
        eddyLinkLabel5.setText("Trocar");
        eddyLinkLabel5.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        eddyLinkLabel5.setOpaque(false);
        eddyLinkLabel5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                eddyLinkLabel5MouseReleased(evt);
            }
        });

        eddyLinkLabel6.setBackground(new java.awt.Color(250, 250, 250));
        eddyLinkLabel6.setText("Limpar");
        eddyLinkLabel6.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        eddyLinkLabel6.setOpaque(false);
        eddyLinkLabel6.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eddyLinkLabel6MouseClicked(evt);
            }
        });

        chkAssRspProcessNtEmpenho.setBackground(new java.awt.Color(250, 250, 250));
        chkAssRspProcessNtEmpenho.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        chkAssRspProcessNtEmpenho.setText("Mudar a assinatura da NT de Empenho para a assinatura do responsável de processos");

        jLabel3.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel3.setText("Empenho Orçamentário");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // The rigid 641, 165, 88 and 69 px gaps hold the signature blocks at fixed positions on
        // the left instead of letting them spread. The top row puts the responsável image beside
        // the Empenho Orçamentário heading and its checkbox.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel13, -1, -1, Short.MAX_VALUE)
                            .add(jLabel14, -1, -1, Short.MAX_VALUE)
                            .add(jPanel3Layout.createSequentialGroup()
                                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jPanel3Layout.createSequentialGroup()
                                        .add(pnlAssinaturaContador, -2, -1, -2)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                            .add(eddyLinkLabel3, -2, 40, -2)
                                            .add(eddyLinkLabel4, -2, 40, -2)))
                                    .add(jPanel3Layout.createSequentialGroup()
                                        .add(pnlAssinaturaTesoureiro, -2, -1, -2)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                            .add(eddyLinkLabel5, -2, 40, -2)
                                            .add(eddyLinkLabel6, -2, 40, -2))))
                                .add(69, 69, 69))).add(641, 641, 641))
                    .add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel3Layout.createSequentialGroup()
                                .add(jLabel12, -1, 451, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED))
                            .add(jPanel3Layout.createSequentialGroup()
                                .add(pnlAssinaturaSecretario, -1, -1, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(eddyLinkLabel1, -2, 40, -2)
                                    .add(eddyLinkLabel2, -2, 40, -2))
                                .add(88, 88, 88)))
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel3)
                            .add(chkAssRspProcessNtEmpenho))
                        .add(165, 165, 165))))
            );
        // chkAssRspProcessNtEmpenho shares a parallel group with pnlAssinaturaSecretario, so it
        // sits level with that image, not below jLabel3. The 894 trailing gap only pads the
        // preferred height and can shrink.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel12)
                    .add(jLabel3))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel3Layout.createSequentialGroup()
                    .add(eddyLinkLabel1, -2, -1, -2)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(eddyLinkLabel2, -2, -1, -2))
                .add(chkAssRspProcessNtEmpenho)
                .add(pnlAssinaturaSecretario, -2, 65, -2))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel13)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlAssinaturaContador, -2, -1, -2)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(eddyLinkLabel3, -2, -1, -2)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(eddyLinkLabel4, -2, -1, -2)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel14)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlAssinaturaTesoureiro, -2, -1, -2)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(eddyLinkLabel5, -2, -1, -2)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(eddyLinkLabel6, -2, -1, -2)))
                .addContainerGap(894, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab("Assinaturas", jPanel3);

        pnlDratetor.setBackground(new java.awt.Color(250, 250, 250));

        lbliniValid.setFont(new java.awt.Font("Liberation Sans", 0, 18)); // NOI18N
        lbliniValid.setText("textoValidadeR1000");

        setContatos.setBackground(new java.awt.Color(250, 250, 250));
        // The same fallback to Dialog applies to "Liberation Sans". The Color(153, 153, 153)
        // argument colours the title text grey.
        setContatos.setBorder(BorderFactory.createTitledBorder(null, "Contato Responsável EFD-Dratetor", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Liberation Sans", 0, 15), new java.awt.Color(153, 153, 153))); // NOI18N

        lblNomeResp.setText("Nome*:");

        lblNomeResp1.setText("CPF*:");

        // The CPF mask has 11 digit places (3+3+3+2); the dots and dash are literals of the mask.
        txtCpfResp.setMask("###.###.###-##");

        jLabel4.setText("Fixo: ");

        // Landline mask: 2 area-code digits plus 8 number digits, 10 in all.
        txtFixoResp.setMask("(##)####-####");

        // Mobile mask: 2 area-code digits plus 9 number digits, 11 in all; the extra place over
        // txtFixoResp is the fifth digit before the dash.
        txtCellResp.setMask("(##)#####-####");

        jLabel5.setText("Celular:");

        lblEmailResp.setText("Email*:");

         GroupLayout setContatosLayout = new GroupLayout(setContatos);
         setContatos.setLayout(setContatosLayout);
         // Labels are right-aligned (TRAILING) so their ends line up against the fields. The
         // non-resizable field groups take the width of their widest member: txtNomeResp starts at
         // 450 and txtEmailResp matches it, and txtCpfResp starts at 150 with txtFixoResp
         // following. The rigid 180 px right gap stops the mobile field from reaching the border.
         setContatosLayout.setHorizontalGroup(
             setContatosLayout.createParallelGroup(GroupLayout.LEADING)
             .add(setContatosLayout.createSequentialGroup()
                 .add(16, 16, 16)
                 .add(setContatosLayout.createParallelGroup(GroupLayout.TRAILING)
                     .add(lblNomeResp)
                     .add(lblEmailResp))
                 .addPreferredGap(LayoutStyle.RELATED)
                 .add(setContatosLayout.createParallelGroup(GroupLayout.LEADING, false)
                     .add(txtNomeResp, -1, 450, Short.MAX_VALUE)
                     .add(txtEmailResp))
                 .addPreferredGap(LayoutStyle.RELATED)
                 .add(setContatosLayout.createParallelGroup(GroupLayout.LEADING, false)
                     .add(lblNomeResp1, -1, -1, Short.MAX_VALUE)
                     .add(jLabel4, -1, -1, Short.MAX_VALUE))
                 .addPreferredGap(LayoutStyle.RELATED)
                 .add(setContatosLayout.createParallelGroup(GroupLayout.LEADING, false)
                     .add(txtCpfResp, -1, 150, Short.MAX_VALUE)
                     .add(txtFixoResp, -1, -1, Short.MAX_VALUE))
                 .addPreferredGap(LayoutStyle.RELATED)
                 .add(jLabel5, -2, 67, -2)
                 .addPreferredGap(LayoutStyle.RELATED)
                 .add(txtCellResp, -1, -1, Short.MAX_VALUE)
                 .add(180, 180, 180))
         );
         setContatosLayout.setVerticalGroup(
             setContatosLayout.createParallelGroup(GroupLayout.LEADING)
             .add(setContatosLayout.createSequentialGroup()
                 .add(7, 7, 7)
                 .add(setContatosLayout.createParallelGroup(GroupLayout.BASELINE)
                     .add(lblNomeResp)
                     .add(txtNomeResp, -2, -1, -2)
                     .add(lblNomeResp1)
                     .add(txtCpfResp, -2, -1, -2))
                 .addPreferredGap(LayoutStyle.RELATED)
                 .add(setContatosLayout.createParallelGroup(GroupLayout.LEADING)
                     .add(setContatosLayout.createParallelGroup(GroupLayout.BASELINE)
                         .add(txtEmailResp, -2, -1, -2)
                         .add(jLabel4)
                         .add(txtFixoResp, -2, -1, -2)
                         .add(jLabel5)
                         .add(txtCellResp, -2, -1, -2))
                     .add(lblEmailResp))
                 .addContainerGap(-1, Short.MAX_VALUE))
         );

        jLabel7.setText("Preencha e confira os dados utilizados na geração da EFD-Dratetor. Os campos marcados com * são obrigatórios para execução.");

        jLabel8.setText("Classificação Tributária*:");
        jLabel8.setHorizontalTextPosition(SwingConstants.RIGHT);

        // JComboBox fires this listener on user choice and also when code sets the selection or
        // adds the first item to an empty list. Filling or preloading txtClassTributaria therefore
        // runs txtClassTributariaActionPerformed before the user touches it.
        txtClassTributaria.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtClassTributariaActionPerformed(evt);
            }
        });

        lblEFR.setText("Ente Federativo Responsável?*: ");

        txtEFR.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtEFRActionPerformed(evt);
            }
        });

        lblCnpjEFR.setText("CNPJ do EFR*:");

        // The CNPJ mask has 14 digit places (2+3+3+4+2).
        txtCnpjEfr.setMask("##.###.###/####-##");

        btnSalvarDratetor.setText("Salvar Dratetor");
        btnSalvarDratetor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarDratetorActionPerformed(evt);
            }
        });

        chkDesoneracao.setText("Desoneração da Folha (12.546/2011 art.7º a 9º)");

        chkAcordoIsen.setText("Acordo para Isenção de Multa");

        GroupLayout pnlDratetorLayout = new GroupLayout(pnlDratetor);
        pnlDratetor.setLayout(pnlDratetorLayout);
        // Several widths are pinned: txtClassTributaria at 910, lbliniValid at 830, jLabel7 at
        // 1115, txtEFR at 276, txtCnpjEfr at 200 and chkAcordoIsen at 289. They do not follow the
        // window, and the 1115 px label alone is close to the dialog's 1164 width.
        pnlDratetorLayout.setHorizontalGroup(
            pnlDratetorLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlDratetorLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlDratetorLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(setContatos, -1, -1, Short.MAX_VALUE)
                    .add(jSeparator2)
                    .add(GroupLayout.TRAILING, pnlDratetorLayout.createSequentialGroup()
                        .add(jLabel8, -1, -1, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtClassTributaria, -2, 910, -2))
                    .add(pnlDratetorLayout.createSequentialGroup()
                        .add(pnlDratetorLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlDratetorLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                .add(pnlDratetorLayout.createSequentialGroup()
                                    .add(lbliniValid, -2, 830, -2)
                                    .addPreferredGap(LayoutStyle.RELATED, -1, Short.MAX_VALUE)
                                    .add(btnSalvarDratetor))
                                .add(jLabel7, -2, 1115, -2))
                            .add(pnlDratetorLayout.createSequentialGroup()
                                .add(pnlDratetorLayout.createParallelGroup(GroupLayout.LEADING, false)
                                    .add(pnlDratetorLayout.createSequentialGroup()
                                        .add(lblEFR)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtEFR, -2, 276, -2))
                                    .add(chkDesoneracao, -1, -1, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(lblCnpjEFR)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(pnlDratetorLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(chkAcordoIsen, -2, 289, -2)
                                    .add(txtCnpjEfr, -2, 200, -2))))
                        .add(0, 27, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Row order on the Dratetor tab is the intro text, then validity label with Salvar Dratetor,
        // separator, tax class, the two checkboxes, the EFR row and the contact block. The 897
        // trailing gap only pads the preferred height.
        pnlDratetorLayout.setVerticalGroup(
            pnlDratetorLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlDratetorLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel7)
                .add(18, 18, 18)
                .add(pnlDratetorLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lbliniValid)
                    .add(btnSalvarDratetor))
                .add(2, 2, 2)
                .add(jSeparator2, -2, 10, -2)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlDratetorLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtClassTributaria, -2, -1, -2)
                    .add(jLabel8))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlDratetorLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chkDesoneracao)
                    .add(chkAcordoIsen))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlDratetorLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblEFR)
                    .add(txtEFR, -2, -1, -2)
                    .add(lblCnpjEFR)
                    .add(txtCnpjEfr, -2, -1, -2))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(setContatos, -2, -1, -2)
                .addContainerGap(897, Short.MAX_VALUE))
        );

        // EFD-Dratetor is added last, so it is index 5.
        jTabbedPane1.addTab("EFD-Dratetor", pnlDratetor);

        // PAGE_START gives the tabbed pane its preferred height of 1200 whatever the window
        // height, and stretches only its width. The dialog's own size does not resize the tabs
        // vertically.
        jPanel5.add(jTabbedPane1, BorderLayout.PAGE_START);

        getContentPane().add(jPanel5, java.awt.BorderLayout.CENTER);

        // This explicit size replaces any packed size. Each region gets its share of 1164×947, and
        // only the header and button bar keep their preferred heights.
        setSize(new java.awt.Dimension(1164, 947));
        // Centring uses the current window size, so this call must stay after setSize. Called
        // earlier, it would centre the pre-size bounds. Passing null centres on the screen.
        setLocationRelativeTo(null);
    }

}
