/*
 * Side menu panel for the payment annulment search, with links that preview or print the annulment
 * report for the rows selected in the search, plus a link for batch annulment. imprimirAnulacao
 * reads the selection from the PagtoOrcamentarioAnula passed in, builds a report query over the
 * selected payments and hands it to RptEmissaoPagtoAnula. The batch link opens DlgPagtoLotesAnula
 * with the callback received from the search, which reloads the search's grid. initComponents only
 * builds and lays out the labels and wires their clicks to these actions.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Callback;

import contabil.pagamento.lotes.DlgPagtoLotesAnula;

import java.awt.Dialog;

import relatorio.RptEmissaoPagtoAnula;

public class PagtoOrcamentarioAnulaMnu extends javax.swing.JPanel {    
    private Acesso acesso;
    /**
     * The search whose selected rows feed the report query.
     */
    private PagtoOrcamentarioAnula pagto;
    /**
     * Passed as the owner of every report this panel opens.
     */
    private Dialog dlg;
    /**
     * Given to the batch annulment dialog so the search refreshes its grid afterwards.
     */
    private Callback callback;
    
    public PagtoOrcamentarioAnulaMnu(Dialog dlg, Acesso acesso, PagtoOrcamentarioAnula pagto, Callback callback) {
        initComponents();
        this.acesso = acesso;
        this.pagto = pagto;
        this.dlg = dlg;
        this.callback = callback;
    }
    
    /**
     * Called with true by the "Visualizar Anulação" link and with false by "Imprimir Anulação";
     * the flag goes to the report unchanged.
     */
    public void imprimirAnulacao(Boolean visualizar) {
        // Without a selected row nothing is built or shown, which also keeps the IN list below
        // from being empty.
        if (pagto.getChaveSelecao() == null) return;
        
        // Joins each selected payment to its commitment, expense ficha, expense, executing unit,
        // the unit's optional parent (left join) and supplier. The payment's net value is exposed
        // as VL_ANULADO beside its gross value and retention. Selected ids come from
        // getSelecionados, so keys "5,9" give IN (5,9).
        String sql = "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA, D.NOME AS DESPESA, \n" +
                "E.ID_CONVENIO, E.VENCIMENTO, FH.ID_APLICACAO, E.HISTORICO, E.VALOR, E.ID_MODALIDADE, U.ID_UNIDADE, U.NOME AS UNIDADE,\n" +
                "EX.ID_UNIDADE AS ID_EXECUTORA, EX.NOME AS EXECUTORA, FH.ID_PROGRAMA, FH.ID_PROJETO, E.ID_SUBELEMENTO, E.VL_ORIGINAL, \n" +
                "E.TIPO_EMPENHO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, E.ID_COMPRA, E.ID_CONTRATO, E.OPERADOR, E.ID_COMPRA, E.ID_PROCESSO, E.ID_FORNECEDOR, NULL AS APLICACAO, FH.ID_REGFUNCAO, F.NUMERO AS NUM_FORNECEDOR, PA.VL_LIQUIDO AS VL_ANULADO, PA.VALOR, PA.VL_RETENCAO\n" +
                "FROM CONTABIL_EMPENHO E\n" +
                "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                "INNER JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_ORGAO = FH.ID_ORGAO AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
                "INNER JOIN CONTABIL_PAGAMENTO PA ON PA.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
                "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO \n" +
                "INNER JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
                "WHERE PA.ID_PAGTO IN (" + pagto.getSelecionados() + ")";

        // The report gets the title and the "EMO" type, the same type the batch dialog receives.
        RptEmissaoPagtoAnula rpt = new RptEmissaoPagtoAnula(dlg, acesso, visualizar, sql, "ANULAÇÃO DE PAGAMENTO ORÇAMENTÁRIO", "EMO");
        rpt.exibirRelatorio();
    }

    /**
     * Builds a grey header reading "Opções" above three link labels stacked in one column; only
     * the labels react to clicks.
     */
    private void initComponents() {

        jPanel9 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        labImprimir1 = new componente.EddyLinkLabel();
        labImprimir2 = new componente.EddyLinkLabel();
        lblAnulaLotes = new componente.EddyLinkLabel();

        setBackground(new java.awt.Color(255, 255, 255));

        jPanel9.setBackground(new java.awt.Color(230, 225, 216));

        jLabel6.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel6.setText("Opções");

        org.jdesktop.layout.GroupLayout jPanel9Layout = new org.jdesktop.layout.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        // The header label sits at the left edge, and the trailing gap of at least 115 pixels
        // stretches to fill the width.
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(jLabel6)
                .addContainerGap(115, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        labImprimir1.setBackground(new java.awt.Color(255, 255, 255));
        labImprimir1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
        labImprimir1.setText("Visualizar Anulação");
        labImprimir1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        labImprimir1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimir1MouseClicked(evt);
            }
        });

        labImprimir2.setBackground(new java.awt.Color(255, 255, 255));
        labImprimir2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
        labImprimir2.setText("Imprimir Anulação");
        labImprimir2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        labImprimir2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimir2MouseClicked(evt);
            }
        });
        
        lblAnulaLotes.setBackground(new java.awt.Color(255, 255, 255));
        lblAnulaLotes.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/filtro_16.png"))); // NOI18N
        lblAnulaLotes.setText("Anulação em lotes");
        lblAnulaLotes.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        lblAnulaLotes.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblAnulaLotesMouseClicked(evt);
            }
        });
        
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // All three links share one left-aligned parallel group at their preferred sizes, while
        // the header spans the full width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(labImprimir1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(labImprimir2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(lblAnulaLotes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertical order: the header, an 18-pixel gap, then the preview, print and batch links
        // separated by unrelated-component gaps.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(labImprimir1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(labImprimir2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(lblAnulaLotes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)   
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    private void labImprimir1MouseClicked(java.awt.event.MouseEvent evt) {
        imprimirAnulacao(true);
    }

    private void labImprimir2MouseClicked(java.awt.event.MouseEvent evt) {
        imprimirAnulacao(false);
    }

    private void lblAnulaLotesMouseClicked(java.awt.event.MouseEvent evt) {
        // A new dialog is created on every click, and the search's grid-refresh callback goes with
        // it.
        DlgPagtoLotesAnula dlg = new DlgPagtoLotesAnula(acesso, "EMO", callback);
        dlg.setVisible(true);
    }

    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel9;
    private componente.EddyLinkLabel labImprimir1;
    private componente.EddyLinkLabel labImprimir2;
    private componente.EddyLinkLabel lblAnulaLotes;
}
