/*
 * Shows a small options panel with two links that both produce the extra-budget payment annulment
 * report for the payments selected in the screen held in pagto. Each click handler calls
 * imprimirAnulacao with a different flag. That method builds one SQL query over the selected
 * payment ids and hands it, with the dialog and connection given to the constructor, to
 * RptEmissaoPagtoAnulaExtra. The constructor must receive a non-null pagto, because every click
 * reads its selection first.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Callback;

import java.awt.Dialog;

import relatorio.RptEmissaoPagtoAnulaExtra;

public class PagtoExtraAnulaMnu extends javax.swing.JPanel {
    private Acesso acesso;
    /**
     * Source of the selection: getChaveSelecao decides whether anything is printed, and
     * getSelecionados supplies the id list spliced into the query.
     */
    private PagtoExtraAnula pagto;
    /**
     * Owner dialog handed unchanged to the report constructor on each click.
     */
    private Dialog dlg;
    private Callback callback;
    /**
     * initComponents runs first so the links exist before the fields are set; the handlers read
     * the fields only when clicked, after construction has finished.
     */
    public PagtoExtraAnulaMnu(Dialog dlg, Acesso acesso, PagtoExtraAnula pagto, Callback callback) {
        initComponents();
        this.acesso = acesso;
        this.pagto = pagto;
        this.dlg = dlg;
        this.callback = callback;
    }
    
    /**
     * visualizar is forwarded unchanged to the report: the "Visualizar" link passes true and the
     * "Imprimir" link passes false. When pagto has no current selection key the method returns at
     * once, so no report and no message appear.
     */
    public void imprimirAnulacao(Boolean visualizar) {
        if (pagto.getChaveSelecao() == null) return;

        // Filtering PA.ID_PAGTO in the WHERE clause drops rows whose LEFT JOIN to
        // CONTABIL_PAGAMENTO found no payment, so each row is one selected payment with its
        // empenho. getSelecionados is inserted verbatim and must already be a comma-separated SQL
        // list with at least one element; for ids 10 and 12 the clause becomes IN (10,12).
        // PA.VL_LIQUIDO is exposed as VL_ANULADO, APLICACAO is always NULL, and the ficha is
        // joined through E.ID_EXTRA.
        String sql = "" +
            "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_EXTRA, F.NOME AS FORNECEDOR, D.ID_DESPESA, D.NOME AS DESPESA, \n" +
            "E.ID_CONVENIO, E.VENCIMENTO, FH.ID_APLICACAO, E.HISTORICO, E.VALOR, E.ID_MODALIDADE, U.ID_UNIDADE, U.NOME AS UNIDADE,\n" +
            "EX.ID_UNIDADE AS ID_EXECUTORA, EX.NOME AS EXECUTORA, FH.ID_PROGRAMA, FH.ID_PROJETO, E.ID_SUBELEMENTO, E.VL_ORIGINAL, \n" +
            "E.TIPO_EMPENHO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, " +
            "E.ID_COMPRA, E.ID_CONTRATO, E.OPERADOR, E.ID_COMPRA, E.ID_PROCESSO, E.ID_FORNECEDOR, NULL AS APLICACAO, FH.ID_REGFUNCAO, F.NUMERO AS NUM_FORNECEDOR, " +
            "PA.VL_LIQUIDO AS VL_ANULADO, PA.VALOR, PA.VL_RETENCAO\n" +
            "FROM CONTABIL_EMPENHO E\n" +
            "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
            "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
            "LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_ORGAO = FH.ID_ORGAO AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
            "LEFT JOIN CONTABIL_PAGAMENTO PA ON PA.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
            "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO \n" +
            "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
            "WHERE PA.ID_PAGTO IN (" + pagto.getSelecionados() + ")";

        // The title and the code EME are fixed arguments passed alongside the query; a new report
        // object is built on every click.
        RptEmissaoPagtoAnulaExtra rpt = new RptEmissaoPagtoAnulaExtra(dlg, acesso, visualizar, sql, "ANULAÇÃO DE PAGAMENTO EXTRA-ORÇAMENTÁRIO", "EME");
        rpt.exibirRelatorio();
    }
    
    /** 
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Designer-generated widgets: a grey header strip holds the Opções caption, and the two
        // links stack below it.
        jPanel9 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        labImprimir1 = new componente.EddyLinkLabel();
        labImprimir2 = new componente.EddyLinkLabel();

        setBackground(new java.awt.Color(255, 255, 255));

        jPanel9.setBackground(new java.awt.Color(230, 225, 216));

        jLabel6.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel6.setText("Opções");

        org.jdesktop.layout.GroupLayout jPanel9Layout = new org.jdesktop.layout.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(jLabel6)
                .addContainerGap(115, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel6, javax.swing.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        labImprimir1.setBackground(new java.awt.Color(255, 255, 255));
        labImprimir1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        labImprimir1.setText("Visualizar Anulação");
        labImprimir1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        // Clicking the first link requests the report with visualizar true.
        labImprimir1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimir1MouseClicked(evt);
            }
        });

        labImprimir2.setBackground(new java.awt.Color(255, 255, 255));
        labImprimir2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        labImprimir2.setText("Imprimir Anulação");
        labImprimir2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        // Clicking the second link requests it with visualizar false.
        labImprimir2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimir2MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labImprimir1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labImprimir2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(labImprimir1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(labImprimir2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(34, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void labImprimir1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labImprimir1MouseClicked
        imprimirAnulacao(true);
    }//GEN-LAST:event_labImprimir1MouseClicked

    private void labImprimir2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labImprimir2MouseClicked
        imprimirAnulacao(false);
    }//GEN-LAST:event_labImprimir2MouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel9;
    private componente.EddyLinkLabel labImprimir1;
    private componente.EddyLinkLabel labImprimir2;
    // End of variables declaration//GEN-END:variables

}
