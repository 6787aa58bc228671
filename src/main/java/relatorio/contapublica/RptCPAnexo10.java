/*
 * Fills the Anexo 10 listing for the year. receitaPorFicha loads the rows with the forecast in
 * valor1 and the collected amount in valor2, then each row gets the difference in valor3.
 * RptCPBase exports the result and can also register it on the transparency portal.
 */
package relatorio.contapublica;

import componente.Acesso;

import javax.swing.JDialog;

/** Anexo 10 (Lei 4.320): the revenue forecast compared with the revenue collected in the year, by revenue ficha. */
public class RptCPAnexo10 extends RptCPBase {

    public RptCPAnexo10(JDialog dlg, Acesso acesso, Object outFileName, int opcao, String condicao, String orgaos, int ano) {
        super(acesso, outFileName, opcao, condicao, orgaos, ano, "ANEXO 10 - COMPARATIVO DA RECEITA ORÇADA COM A ARRECADADA",
                "Anexo 10 - Comparativo da Receita Orçada com a Arrecadada", 83);
    }

    protected void preencher() throws Exception {
        rotulos("Receita", "Descrição", "Recurso", "Orçada", "Arrecadada", "Diferença");
        // Must run before the loop, which only reads and extends the rows it leaves in linhas.
        receitaPorFicha("", inicio(), fim(), condicao);
        for (java.util.Map m : linhas) {
            // A missing key counts as zero, so a ficha with nothing collected still gets a
            // difference.
            double orcada = ((Number) m.getOrDefault("valor1", 0d)).doubleValue(), arrecadada = ((Number) m.getOrDefault("valor2", 0d)).doubleValue();
            // Collected minus forecast: a forecast of 1000 with 1200 collected gives 200, and a
            // shortfall comes out negative.
            m.put("valor3", arrecadada - orcada);
        }
    }

    /** A row of the comparison (the bean other statements of the revenue read). */
    public static class Receita {

        private String codigo, descricao;
        private double orcada, arrecadada;

        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public double getOrcada() {
            return orcada;
        }

        public void setOrcada(double orcada) {
            this.orcada = orcada;
        }

        public double getArrecadada() {
            return arrecadada;
        }

        public void setArrecadada(double arrecadada) {
            this.arrecadada = arrecadada;
        }

        /**
         * Computed on every call rather than stored, so it always agrees with the last setOrcada
         * and setArrecadada.
         */
        public double getDiferenca() {
            return arrecadada - orcada;
        }
    }
}
