/*
 * Shows an options panel with two links that produce the report of annulled payments of restos a
 * pagar: one previews it and the other prints it. Both links call imprimirAnulacao, which reads
 * the payments selected in the PagtoRestoAnula screen given to the constructor. It builds one SQL
 * query over them and hands it to RptEmissaoPagtoAnulaResto with the owner dialog and the access
 * object. The panel keeps no selection of its own, so each click uses whatever is selected at that
 * moment.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Callback;
import componente.EddyLinkLabel;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptEmissaoPagtoAnulaResto;

public class PagtoRestoAnulaMnu extends JPanel 
{
    private Acesso acesso;
    /**
     * Source of the selection; it is read on each click, not when the panel is built.
     */
    private PagtoRestoAnula pagto;
    /**
     * Owner window handed to the report so that its dialog opens over this screen.
     */
    private Dialog dlg;
    private Callback callback;
    
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel9;
    private componente.EddyLinkLabel labImprimir1;
    private componente.EddyLinkLabel labImprimir2;
    
    /**
     * initComponents runs before the fields are set; this works because the listeners read them
     * only when clicked.
     */
    public PagtoRestoAnulaMnu(Dialog dlg,Acesso ac,PagtoRestoAnula pagto,Callback callback) 
    {
        initComponents();
        this.acesso=ac;
        this.pagto=pagto;
        this.dlg=dlg;
        this.callback=callback;
    }    
    
    
   
    /**
     * visualizar is true from the preview link and false from the print link, and it is passed
     * unchanged to the report.
     */
    public void imprimirAnulacao(Boolean visualizar)
    {
    // With no selected key there is nothing to report, so the method returns without opening any
    // report.
    if (pagto.getChaveSelecao()==null) return;
    // Every join except the parent unit U is INNER, so a payment whose empenho lacks a ficha,
    // despesa, executing unit or fornecedor is left out of the report, while a missing parent unit
    // only leaves UNIDADE null. getSelecionados is pasted inside IN (...), so it must be a
    // non-empty comma-separated list of ID_PAGTO values; for example 15,16 gives WHERE PA.ID_PAGTO
    // IN ( 15,16). PA.VL_LIQUIDO reaches the report under the label VL_ANULADO.
    String sql="SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_EXTRA, F.NOME AS FORNECEDOR, D.ID_DESPESA, D.NOME AS DESPESA, \n"+
               "E.ID_CONVENIO, E.VENCIMENTO, FH.ID_APLICACAO, E.HISTORICO, E.VALOR, E.ID_MODALIDADE, U.ID_UNIDADE, U.NOME AS UNIDADE,\n"+  
               "EX.ID_UNIDADE AS ID_EXECUTORA, EX.NOME AS EXECUTORA, FH.ID_PROGRAMA, FH.ID_PROJETO, E.ID_SUBELEMENTO, E.VL_ORIGINAL, \n"+
               "E.TIPO_EMPENHO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO,"+
               "E.ID_COMPRA, E.ID_CONTRATO, E.OPERADOR, E.ID_COMPRA, E.ID_PROCESSO, E.ID_FORNECEDOR, NULL AS APLICACAO, FH.ID_REGFUNCAO, F.NUMERO AS NUM_FORNECEDOR, PA.VL_LIQUIDO AS VL_ANULADO, PA.VALOR, PA.VL_RETENCAO\n"+
               "FROM CONTABIL_EMPENHO E\n"+
               "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"+
               "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"+
               "INNER JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_ORGAO = FH.ID_ORGAO AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"+
               "INNER JOIN CONTABIL_PAGAMENTO PA ON PA.ID_REGEMPENHO = E.ID_REGEMPENHO\n"+
               "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO \n"+
               "INNER JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO \n"+
               "WHERE PA.ID_PAGTO IN ( "+pagto.getSelecionados()+")\n"+              
               "ORDER BY E.ID_EMPENHO";
    // The title and the code EME are fixed for this panel, and exibirRelatorio then previews or
    // prints according to visualizar.
    RptEmissaoPagtoAnulaResto rpt=new RptEmissaoPagtoAnulaResto(dlg,acesso,visualizar,sql,"ANULAÇÃO DE PAGAMENTO DE RESTO A PAGAR","EME");
        rpt.exibirRelatorio();
    }
    
    private void initComponents() {
        jPanel9 = new JPanel();
        jLabel6 = new JLabel();
        labImprimir1 = new EddyLinkLabel();
        labImprimir2 = new EddyLinkLabel();

        // White panel with a beige header strip (jPanel9) that carries the Opções caption; the two
        // links sit 18 px below the header and an unrelated gap apart.
        setBackground(new Color(255, 255, 255));
        jPanel9.setBackground(new Color(230, 225, 216));

        jLabel6.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel6.setText("Opções");

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(jLabel6)
                .addContainerGap(115, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel6, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        labImprimir1.setBackground(new Color(255, 255, 255));
        labImprimir1.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
        labImprimir1.setText("Visualizar Anulação");
        labImprimir1.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        labImprimir1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labImprimir1MouseClicked(evt);
            }
        });

        labImprimir2.setBackground(new Color(255, 255, 255));
        labImprimir2.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
        labImprimir2.setText("Imprimir Anulação");
        labImprimir2.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        labImprimir2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labImprimir2MouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labImprimir1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(labImprimir2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(labImprimir1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(labImprimir2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(34, Short.MAX_VALUE))
        );
    }

    /**
     * The preview link passes true.
     */
    private void labImprimir1MouseClicked(MouseEvent evt) {
          imprimirAnulacao(true);
    }

    /**
     * The print link passes false.
     */
    private void labImprimir2MouseClicked(MouseEvent evt) {
       imprimirAnulacao(false);
    }
}
