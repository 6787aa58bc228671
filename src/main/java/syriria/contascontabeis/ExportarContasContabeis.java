package syriria.contascontabeis;

import syriria.ExportarSyririaAbstrato;
import syriria.LogInterface;
import syriria.TipoBalancete;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;

import com.thoughtworks.xstream.XStream;

import componente.Acesso;
import componente.Util;
import contabil.TipoItemLog;
import java.util.List;
import java.util.Map;

/**
 * Classe para exportar dados contábeis para arquivos no formato do
 * Syriria - Contas Contabeis
 */
public class ExportarContasContabeis extends ExportarSyririaAbstrato {
    private XStream xstream;
    private TipoBalancete tipoBalancete;
    private Acesso acesso;
    private BalanceteContabilGeral_[] balancetesAconsolidar;

    private static BalanceteContabilGeral_ errado;
    private static BalanceteContabilGeral_ certo;

    /**
     * Retorna o balancete para detalhar erro.
     * 
     * @return the errado
     */
    public static BalanceteContabilGeral_ getErrado() {
        return errado;
    }

    /**
     * Seta o balancete para detalhar erro.
     * 
     * @param aErrado
     *            the errado to set
     */
    public static void setErrado(BalanceteContabilGeral_ aErrado) {
        errado = aErrado;
    }

	/**
	 * @return the certo
	 */
	public static BalanceteContabilGeral_ getCerto() {
		return certo;
	}

	/**
	 * @param aCerto the certo to set
	 */
	public static void setCerto(BalanceteContabilGeral_ aCerto) {
		certo = aCerto;
	}


    /**
     * Verifica se saldos finais de contas contabeis que devem ter o mesmo saldo foram preenchidas igualmente
     */
    private static void validarContasDeSaldosFinaisEquivalentes(LogInterface log,
    		Map<CodigoContabil_, MovimentoMensal_> mapaContabil, List<Integer> entidades, int id_exercicio){
		String[][] contas;
    	// Equivalence groups exist only for exercises up to 2012; later exercises get an empty
    	// table, so no balance is compared or logged.
    	if(id_exercicio <= 2012) {
    		contas = new String[][]{ 
    				{"193290000", "293200000", "111000000"}, 
    				{"191100000", "291100000"},
    				{"192100000", "292100000"},
    				{"193110100", "293110100", "192100000"},
    				{"193110200", "293110200"},
    				{"193110220", "612120000"},
    				{"193110300", "293110300"},
    				{"293110320", "512120000"},
    				{"192410000", "292410000"},
    				{"192410100", "193110104", "292130000"},
    				{"300000000", "292130200"},
    				{"293130100", "193130100"},
    				{"195000000", "295100000"},
    				{"193130200", "293130200"},
    				{"193130204", "195910000"},
    				{"193130205", "195920000"}
    		}; 
    	} else {
    		contas = new String[][]{};
    	}
    		
		for (Integer integer : entidades) {
			int entidade = integer;
			for (int k = 0; k < contas.length; k++) {
				String[] grupoContas = contas[k];
				double[] saldos = new double[grupoContas.length];
				for (int z = 0; z < grupoContas.length; z++) {
					MovimentoMensal_ mm = mapaContabil.get(new CodigoContabil_(grupoContas[z], entidade));
					// An account missing from the map counts as a zero balance, so it still has to
					// match the rest of its group.
					saldos[z] = mm==null ? 0 : mm.getMovimentoContabil().getSaldoFinalDbl();
				}
				boolean saldoOk = true;
				// Each balance is checked against the one before it, and the first mismatch ends
				// the check, so a group logs at most once per entity.
				for (int z = 1; z < saldos.length; z++) {
					//Utilizando truncar para evitar erro na comparacao
					double valorAnterior = Util.truncarValor(saldos[z-1] + 0.005, 2);
					double valorAtual = Util.truncarValor(saldos[z] + 0.005, 2);
					
					if(valorAnterior != valorAtual) {
						saldoOk = false;
						break;
					}
				}
				if(!saldoOk) {
					StringBuilder sb = new StringBuilder();
					for (String s : grupoContas) {
						sb.append(s).append(", ");
					}
					// Strips the trailing ", "; every group has at least two codes.
					sb.delete(sb.length()-2, sb.length());
					// Severity follows getId_exercicio(), not the id_exercicio argument: critical
					// from 2011 on, otherwise a warning.
					log.addLogItem("Contas contábeis", "Os seguintes códigos contábeis trazem saldos finais diferentes entre si.", sb.toString(), getId_exercicio() >= 2011 ? TipoItemLog.Critico : TipoItemLog.Atencao);
				}
				
			}
		}
    }

}
