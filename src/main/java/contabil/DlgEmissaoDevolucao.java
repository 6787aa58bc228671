/*
 * Prints advance (adiantamento) reports through RptEmissaoDevolucao in one of two ways. The
 * (Acesso, int id_processo) constructor builds the form and prefills both range fields. The
 * Imprimir/Visualizar buttons, or F6/F7, close the dialog and call visualizar. visualizar has
 * montarRelatorio build the query from the range, appends the shared where and and fragments, and
 * picks 1 or 2 copies from the radio buttons. The (Acesso, id_devolucao, numero_vias) constructor
 * builds no form: it has montarRelatorioDevolucao write a query for one devolution id and shows
 * the report at once in preview mode. The fields sql and and are written by the montar methods and
 * read right after them.
 */
package contabil;

import componente.Acesso;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptEmissaoDevolucao;

public class DlgEmissaoDevolucao extends HotkeyDialog {

    /**
     * buttonGroup makes rdVia1 and rdVia2 exclusive, and rdVia1 starts selected, so the if/else in
     * visualizar always finds one choice.
     */
    private ButtonGroup buttonGroup, GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * rdVia1 means one copy and rdVia2 means two; visualizar turns the choice into the integer 1
     * or 2 passed to the report.
     */
    private JRadioButton rdVia1;
    private JRadioButton rdVia2;
    /**
     * txtNum1 and txtNum2 are the lower and upper bounds of the A.ID_ADIANTAMENTO range; they
     * accept integers only with no decimal format, and their text is placed straight into the SQL.
     */
    private EddyNumericField txtNum1;
    private EddyNumericField txtNum2;


    /**
     * Lays out three BorderLayout regions: header NORTH, range and copy options CENTER, buttons
     * SOUTH. Only the (Acesso, int) constructor calls this, so the components exist only on that
     * path.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        jLabel3 = new JLabel();
        txtNum1 = new EddyNumericField();
        txtNum2 = new EddyNumericField();
        rdVia1 = new JRadioButton();
        rdVia2 = new JRadioButton();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();

        // DISPOSE_ON_CLOSE makes closing the window release it just as fechar() does.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        addWindowFocusListener(new WindowFocusListener() {

            public void windowGainedFocus(WindowEvent evt) {
                formWindowGainedFocus(evt);
            }

            public void windowLostFocus(WindowEvent evt) {
            }
        });

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setBackground(new Color(250, 250, 250));
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(250, 250, 250));
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setBackground(new Color(250, 250, 250));
        btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        // The flexible leading container gap pushes the buttons to the right edge, in the order
        // Imprimir, Visualizar, Cancelar, with the separator spanning the full width above them.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel1.setText("ao");

        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel3.setText("Processo Nº...:");

        txtNum1.setDecimalFormat("");
        txtNum1.setFont(new Font("Dialog", Font.BOLD, 11));
        txtNum1.setIntegerOnly(true);
        txtNum1.setName("ID_ADIANTAMENTO");

        txtNum2.setDecimalFormat("");
        txtNum2.setFont(new Font("Dialog", Font.BOLD, 11));
        txtNum2.setIntegerOnly(true);
        txtNum2.setName("ID_ADIANTAMENTO");

        rdVia1.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rdVia1);
        rdVia1.setSelected(true);
        rdVia1.setText("1 Via");

        rdVia2.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rdVia2);
        rdVia2.setText("2 Vias");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(rdVia2)
                    .add(rdVia1)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel3)
                        .add(10, 10, 10)
                        .add(txtNum1, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel1)
                        .add(18, 18, 18)
                        .add(txtNum2, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(35, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(33, 33, 33)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(jLabel3)
                    .add(txtNum1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtNum2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(rdVia1)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(rdVia2)
                .addContainerGap(18, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("EMISSÃO DE DEVOLUÇÃO");

        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 42, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2)))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        // pack sizes the dialog to the layouts' preferred sizes; centralizar_form, called next by
        // the constructor, replaces this with a fixed 385x330.
        pack();
    }

    private void formWindowGainedFocus(WindowEvent evt) {

    }

    /**
     * dispose releases the window, but the field and radio-button values can still be read
     * afterward, so visualizar still sees the user's range and copy count.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        fechar();
        visualizar(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        fechar();
        visualizar(false);
    }

    /**
     * F5, F6 and F7 repeat the Cancelar, Imprimir and Visualizar buttons, matching the key names
     * shown in their labels.
     */
    protected void eventoF5() {      
        fechar();
    }

    protected void eventoF6() {
        fechar();
        visualizar(false);
    }

    @Override
    protected void eventoF7() {
        fechar();
        visualizar(true);
    }

    /**
     * Evaluated when the object is constructed, so Global.exercicio and Global.Orgao.id must
     * already be set and later changes are not seen. It starts with AND because it is appended
     * after the range condition that ends sql.
     */
    private String where = " AND A.ID_EXERCICIO = "+Global.exercicio+" AND A.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
    /**
     * Trailing fragment appended after where: montarRelatorio sets it to the ORDER BY, and
     * montarRelatorioDevolucao clears it.
     */
    private String and = "";
    private Acesso acesso;
    /**
     * Query text shared between the montar methods and their callers; each montar call overwrites
     * it completely.
     */
    String sql = "";

    public DlgEmissaoDevolucao(Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Centers the fixed 385x330 size on the screen; for example, on a 1366x768 screen x =
     * (1366-385)/2 = 490 and y = (768-330)/2 = 219.
     */
    public void centralizar_form() {

        setSize(385, 330);
        Dimension dimension = this.getToolkit().getScreenSize();

        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        setLocation(x, y);

    }

    /**
     * Runs the whole report from the constructor: it builds the devolution query, always previews
     * (true) and takes the copy count from numero_vias instead of the radio buttons. The where and
     * and fields are not appended on this path.
     */
    public DlgEmissaoDevolucao(Acesso acesso, int id_devolucao, int numero_vias){
        this.acesso = acesso;
        montarRelatorioDevolucao(id_devolucao);
        System.out.println(sql);
         RptEmissaoDevolucao rpt = new RptEmissaoDevolucao(acesso, true, sql,numero_vias,this);
            rpt.exibirRelatorio();
    }

    /**
     * Both bounds get id_processo, so by default the range holds a single value; for example, 42
     * gives BETWEEN 42 AND 42. The user can widen the range before printing.
     */
    public DlgEmissaoDevolucao(Acesso acesso, int id_processo){
        initComponents();
        centralizar_form();
        this.acesso = acesso;
        txtNum1.setValue(id_processo);
        txtNum2.setValue(id_processo);
    }


    public void fechar() {
        dispose();
    }

     /**
      * montarRelatorio must run first, because it rebuilds sql from the current range fields and
      * sets the ORDER BY. ver=true previews and false prints directly, as the two button handlers
      * show.
      */
     private void visualizar(boolean ver){

        montarRelatorio();

        System.out.println(sql+where+and);

        if(rdVia1.isSelected()){
          RptEmissaoDevolucao rpt = new RptEmissaoDevolucao(acesso, ver, sql+where+and,1,this);
            rpt.exibirRelatorio();
        }else{
            RptEmissaoDevolucao rpt = new RptEmissaoDevolucao(acesso, ver, sql+where+and,2,this);
            rpt.exibirRelatorio();
        }
    }
     private void montarRelatorio(){

         // Ordering by document id keeps an advance's document lines in a stable order on the
         // report.
         and = "ORDER BY DOC.ID_ADIANTAMENTO_DOC";

         // The LEFT JOIN to CONTABIL_ADIANTAMENTO_DOC gives one row per document and still keeps
         // an advance that has no documents, with null DOC columns. VL_EFETIVADO adds up payments
         // with the same ID_REGEMPENHO, and COALESCE makes it 0.0 when there are none. The text
         // holds no WHERE keyword, so the range test and the appended where fragment both continue
         // the ON condition of the FORNECEDOR join.
         sql ="SELECT A.ID_ADIANTAMENTO, A.DATA, A.ID_EXERCICIO, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, A.DT_TERMINO, A.DT_VENCIMENTO, \n"
             +"F.NOME AS FORNECEDOR, A.MOTIVO, A.VALOR, F.CPF_CNPJ, A.CONTA_NUMERO, A.AGENCIA, A.FEBRABAN, A.MOTIVO, A.OBS, A.VL_DEVOLUCAO, \n"
             +"DOC.DOCUMENTO, DOC.DATA, DOC.RAZAO_SOCIAL, DOC.CPF_CNPJ as CPF_CNPJ_ADN, DOC.VALOR as VALOR_ADIANTAMENTO,\n"
             +"BENEFICIARIO AS BENEFICIARIO, CARGO AS CARGO, COALESCE ((SELECT SUM(P.VALOR) AS VALOR FROM CONTABIL_PAGAMENTO P\n"
             +"WHERE P.ID_REGEMPENHO = A.ID_REGEMPENHO), 0.0) AS VL_EFETIVADO, E.VALOR AS VALOR_EMPENHADO \n"
             +"FROM CONTABIL_ADIANTAMENTO A\n"
             +"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
             +"LEFT JOIN CONTABIL_ADIANTAMENTO_DOC DOC ON DOC.ID_ADIANTAMENTO = A.ID_ADIANTAMENTO AND\n"
             +"DOC.ID_ORGAO = A.ID_ORGAO AND DOC.ID_EXERCICIO = A.ID_EXERCICIO\n"
             +"INNER JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
             +"AND A.ID_ADIANTAMENTO BETWEEN "+txtNum1.getText()+" AND "+txtNum2.getText()+"\n";

    }

     private void montarRelatorioDevolucao(int id_devolucao){

         and = "";

         // The inner join to CONTABIL_ADIANTAMENTO_DEVOLUCAO keeps only advances that have the
         // given devolution id. The closing where clause filters by that id and by
         // Global.exercicio. The organ is used only inside the join conditions.
         sql ="SELECT A.ID_ADIANTAMENTO, A.DATA, A.ID_EXERCICIO, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, A.DT_TERMINO, A.DT_VENCIMENTO, \n"
             +"F.NOME AS FORNECEDOR, A.MOTIVO, A.VALOR, F.CPF_CNPJ, A.CONTA_NUMERO, A.AGENCIA, A.FEBRABAN, A.MOTIVO, A.OBS, A.VL_DEVOLUCAO, \n"
             +"DOC.DOCUMENTO, DOC.DOCUMENTO, DOC.DATA, DOC.RAZAO_SOCIAL, DOC.CPF_CNPJ as CPF_CNPJ_ADN, DOC.VALOR as VALOR_ADIANTAMENTO,\n"
             +"BENEFICIARIO AS BENEFICIARIO, CARGO AS CARGO, COALESCE ((SELECT SUM(P.VALOR) AS VALOR FROM CONTABIL_PAGAMENTO P\n"
             +"WHERE P.ID_REGEMPENHO = A.ID_REGEMPENHO), 0.0) AS VL_EFETIVADO, E.VALOR AS VALOR_EMPENHADO\n"
             +"FROM CONTABIL_ADIANTAMENTO A\n"
             +"INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
             +"INNER JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
             +" INNER JOIN CONTABIL_ADIANTAMENTO_DEVOLUCAO AD ON AD.ID_ADIANTAMENTO = A.ID_ADIANTAMENTO\n"
             +"LEFT JOIN CONTABIL_ADIANTAMENTO_DOC DOC ON DOC.ID_ADIANTAMENTO = A.ID_ADIANTAMENTO AND\n"
             +"DOC.ID_ORGAO = A.ID_ORGAO AND DOC.ID_EXERCICIO = A.ID_EXERCICIO\n"
             +" where AD.ID_ADIANTAMENTO_dev = "+id_devolucao+" and a.id_exercicio = "+Global.exercicio+"";

    }
}
